/*
 * Lists the app's navigation destinations, each enum constant carrying the string route it is
 * known by.
 */
package com.bw88.wallet

/**
 * Every route string is distinct, so a constant can be matched back from its route value.
 */
enum class Screen(
    val route: String
) {
  First("first"),
  SignIn("signin"),
  Register("register"),
  Home("home"),
  DepositList("depositList"),
  Deposit("deposit"),
  WithdrawList("withdrawList"),
  Withdraw("withdraw"),
  TransferList("transferList"),
  Transfer("transfer"),
  GameList("gameList"),
  ReferralList("referralList"),
  ReferralClaim("referralClaim"),
  RebateList("rebateList"),
  RebateClaim("rebateClaim"),
  Promotion("promotion"),
  Contact("contact"),
  ChangePassword("changePassword"),
  ChangePhoneNumber("changePhoneNumber"),
  ForgotPassword("forgotPassword"),
  /**
   * The screen for this route reads url and versionCode arguments from its back stack entry, as
   * lambda-4 shows.
   */
  DownloadUpdate("downloadUpdate"),
  SetPasscode("setPasscode"),
  AccountSettings("accountSettings"),
  AppSettings("appSettings");

}

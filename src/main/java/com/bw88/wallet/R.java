package com.bw88.wallet;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int amount = 0x7f0e001b;
    public static final int app_name = 0x7f0e001d;
    public static final int bankAccount = 0x7f0e001e;
    public static final int brand = 0x7f0e001f;
    public static final int changePassword = 0x7f0e0021;
    public static final int changePhoneNumber = 0x7f0e0022;
    public static final int claim = 0x7f0e0023;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e0027;
    public static final int confirmPassword = 0x7f0e003a;
    public static final int contactUs = 0x7f0e003b;
    public static final int currentPassword = 0x7f0e003d;
    public static final int default_web_client_id = 0x7f0e0040;
    public static final int delete = 0x7f0e0041;
    public static final int deposit = 0x7f0e0042;
    public static final int depositPackage = 0x7f0e0043;
    public static final int download_url = 0x7f0e0045;
    public static final int forgotPassword = 0x7f0e004c;
    public static final int fromGame = 0x7f0e004d;
    public static final int game = 0x7f0e004e;
    public static final int gcm_defaultSenderId = 0x7f0e004f;
    public static final int google_api_key = 0x7f0e0050;
    public static final int google_app_id = 0x7f0e0051;
    public static final int google_crash_reporting_api_key = 0x7f0e0052;
    public static final int google_storage_bucket = 0x7f0e0053;
    public static final int importPhotos = 0x7f0e0054;
    public static final int loading = 0x7f0e0057;
    public static final int mobilePhoneNumber = 0x7f0e0058;
    public static final int more = 0x7f0e0059;
    public static final int navigateUp = 0x7f0e005a;
    public static final int newPassword = 0x7f0e005c;
    public static final int newPhoneNumber = 0x7f0e005d;
    public static final int oldPhoneNumber = 0x7f0e0060;
    public static final int openWebsite = 0x7f0e0062;
    public static final int password = 0x7f0e0063;
    public static final int payment = 0x7f0e0064;
    public static final int playGames = 0x7f0e0065;
    public static final int project_id = 0x7f0e0066;
    public static final int promotion = 0x7f0e0067;
    public static final int rebate = 0x7f0e006a;
    public static final int rebateClaim = 0x7f0e006b;
    public static final int referral = 0x7f0e006c;
    public static final int referralCode = 0x7f0e006d;
    public static final int refferalClaim = 0x7f0e006e;
    public static final int refresh = 0x7f0e006f;
    public static final int register = 0x7f0e0070;
    public static final int requestSignInBySMS = 0x7f0e0072;
    public static final int requestVerificationCode = 0x7f0e0073;
    public static final int setPasscode = 0x7f0e0076;
    public static final int signIn = 0x7f0e0077;
    public static final int signOut = 0x7f0e0078;
    public static final int takePhotos = 0x7f0e007b;
    public static final int toGame = 0x7f0e007d;
    public static final int transfer = 0x7f0e007e;
    public static final int username = 0x7f0e007f;
    public static final int verificationCode = 0x7f0e0080;
    public static final int withdraw = 0x7f0e0081;
    public static final int yourBank = 0x7f0e0082;
    public static final int yourBankAccountName = 0x7f0e0083;
    public static final int yourBankAccountNumber = 0x7f0e0084;
    public static final int accountSettings = 0x7f0e0085;
    public static final int appSettings = 0x7f0e0086;
    public static final int updatePasscode = 0x7f0e0087;
    public static final int logout = 0x7f0e0088;
    public static final int liveChat = 0x7f0e0089;
    public static final int referral_history_title = 0x7f0e008a;
    public static final int history_refresh_description = 0x7f0e008b;
    public static final int referral_claim_instructions = 0x7f0e008c;
    public static final int txlist_title = 0x7f0e008d;
    public static final int txlist_add_rebate = 0x7f0e008e;
    public static final int submit = 0x7f0e008f;
    public static final int request_submitted = 0x7f0e0090;
    public static final int insufficient_balance = 0x7f0e0091;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0c0000;
    public static final int ic_launcher_foreground = 0x7f0c0001;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_baseline_content_copy_24 = 0x7f07006d;
    public static final int ic_baseline_key_24 = 0x7f07006e;
    public static final int ic_baseline_photo_24 = 0x7f07006f;
    public static final int ic_baseline_photo_camera_24 = 0x7f070070;
    public static final int ic_baseline_sync_24 = 0x7f070071;
    public static final int ic_contact_us = 0x7f070072;
    public static final int ic_deposit = 0x7f070073;
    public static final int ic_history = 0x7f070074;
    public static final int ic_play = 0x7f070075;
    public static final int ic_promotion = 0x7f070076;
    public static final int ic_reward = 0x7f070077;
    public static final int ic_transfer = 0x7f070078;
    public static final int ic_withdraw = 0x7f070079;
    public static final int arrow_back_24px = 0x7f07007a;
    public static final int support_agent_24px = 0x7f07007b;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f110000;
    public static final int data_extraction_rules = 0x7f110001;
    public static final int file_provider_paths = 0x7f110002;
  }

  public static final class style {
    private style() {}

    public static final int Theme_BW88 = 0x7f0f010d;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int ic_launcher_background = 0x7f050043;
    public static final int purple_200 = 0x7f05005a;
    public static final int purple_500 = 0x7f05005b;
    public static final int purple_700 = 0x7f05005c;
    public static final int teal_200 = 0x7f050069;
    public static final int teal_700 = 0x7f05006a;
    public static final int white = 0x7f05006f;
  }
}

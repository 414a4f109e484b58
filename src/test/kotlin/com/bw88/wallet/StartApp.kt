/*
 * Runs a single test that waits a fixed second and then for idle, walks each root's unmerged
 * semantics tree, and draws the activity's decor view into an ARGB bitmap compressed to PNG.
 * Native graphics mode makes view.draw produce real pixels, and the xhdpi size qualifier fixes the
 * image dimensions.
 */
package com.bw88.wallet

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): MainActivity under Robolectric on the stand-ins seeded from the file that
 * -Dwallet.seed names; prints the texts on the screen and saves it as target/screenshots/start.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    /**
     * No content is set through the rule. It attaches to the launched activity so its semantics
     * tree can be queried.
     */
    @get:Rule val rule = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /**
     * Lists a node's text joined by spaces, then its content description in parentheses, then its
     * children depth first. For example, a node with text "Submit" and description "send" gives
     * "Submit" and then "(send)".
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { "(${it.joinToString(" ")})" }) +
            node.children.flatMap { texts(it) }

    @Test fun start() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The fixed sleep gives work off the main looper time to post its results before
        // waitForIdle runs them.
        Thread.sleep(1000)
        rule.waitForIdle()
        println("=== the screen shows:")
        // The unmerged tree keeps each child's text as its own entry instead of folding it into
        // the parent.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }.forEach { println(it) }
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, and mkdirs creates target/screenshots
            // if it is missing.
            val png = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
            png.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("=== screenshot: $png")
        }
    }
}

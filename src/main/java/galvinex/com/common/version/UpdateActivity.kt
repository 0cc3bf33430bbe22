/*
 * Activity with no screen of its own: on creation it reports a "showInstall" event, passes the
 * update file path stored in UpdatePreference to the system package installer, and finishes at
 * once.
 */
package galvinex.com.common.version

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.FileProvider

import java.io.File

class UpdateActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    UpdateStatistics.report(this, "showInstall")
    val local = UpdatePreference(this).fileInLocal
    provokeInstall(local)
    finish()
  }

  // provoke install activity
  private fun provokeInstall(file: String) {
    // A path ending in ".patch" starts no installer; the activity still finishes.
    if (!file.endsWith(".patch")) {
      val intent = Intent(Intent.ACTION_VIEW)
      // The file is exposed through the "<packageName>.fileprovider" FileProvider authority, and
      // the read-URI flag lets the installer open it.
      intent.setDataAndType(FileProvider.getUriForFile(this, "$packageName.fileprovider", File(file)), "application/vnd.android.package-archive")
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      startActivity(intent)
    }
  }
}

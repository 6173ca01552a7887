package ru.velrefen.helpers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import ru.velrefen.App

object MediaHelper {

    /**
     * Hands the file at url to the system DownloadManager, which saves it as fileName in the
     * public Downloads folder and shows title and description in its notification, also once the
     * download completes. A blank url is ignored.
     */
    fun downloadFile(
        url: String,
        fileName: String,
        title: String,
        description: String
    ) {
        if (url.isBlank()) return
        val request = DownloadManager.Request(Uri.parse(url.trim()))
            .setTitle(title)
            .setDescription(description)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager = App.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }
}

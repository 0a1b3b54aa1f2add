/*
 * Copies single files or whole folder trees and opens files. Each copied byte is added to the
 * shared Variables.totalSizeDest counter. A file opens by its MIME type: images in
 * DialogPhotoBrowser, video and audio in DialogMediaPlayer, package archives on Android 7.0 or
 * later in the installer through a FileProvider URI, and anything else through
 * FileHelper.openFile.
 */
package com.bellatia.sdcardmanager.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.desasdk.dialog.DialogMediaPlayer;
import com.desasdk.dialog.browser.DialogPhotoBrowser;
import com.desasdk.helper.FileHelper;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileUtils;
import com.bellatia.sdcardmanager.variable.Variables;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MethodHelper {

	public static void copyFile(File sourceFile, File destFile) throws Exception {

		if(sourceFile.isFile()) {
			InputStream is = new FileInputStream(sourceFile);
			OutputStream os = new FileOutputStream(destFile);

			BufferedInputStream in = new BufferedInputStream(is);
			BufferedOutputStream out = new BufferedOutputStream(os);

			// Copies in chunks of at most 8192 bytes; a 20000-byte file takes writes of 8192, 8192
			// and 3616 bytes.
			byte[] buffer = new byte[8192];

			try {
				int readCount = in.read(buffer);
				while (readCount != -1) {
					out.write(buffer, 0, readCount);
					// The counter is never reset here, so it keeps growing across calls and across
					// every file of a recursive copy.
					Variables.totalSizeDest += readCount;
					readCount = in.read(buffer);
				}
			} finally {
				// Closing out also flushes whatever is still held in its buffer to destFile. Both
				// close when a read or write fails too.
				in.close();
				out.close();
			}
		}

		/**
		 * 폴더일 경우
		 */
		if(sourceFile.isDirectory()) {
			File[] sourceFiles = sourceFile.listFiles();
			// mkdir creates only the last path element and its result is ignored; an existing
			// folder is reused as the target.
			destFile.mkdir();

			for(int i = 0; i < sourceFiles.length; i++){
				// Children keep their names, so copying folder /a/b to /c/b writes /a/b/x.txt to
				// /c/b/x.txt, and subfolders recurse the same way.
				copyFile(sourceFiles[i].getAbsoluteFile(), new File(destFile.getAbsoluteFile() + File.separator + sourceFiles[i].getName()));
			}
		}
	}

	public static void openFile(Activity activity, FragmentManager manager, File file){

		String mimeType = FileUtils.getFileMimeType(file);

		if (mimeType.startsWith("image")) {
			if (DialogUtils.enableShowDialogFragment(manager, DialogPhotoBrowser.class.getSimpleName())) {
				DialogPhotoBrowser dialogPhotoBrowser = new DialogPhotoBrowser(file, true);
				dialogPhotoBrowser.show(manager, DialogPhotoBrowser.class.getSimpleName());
			}
		} else if (mimeType.startsWith("video") || mimeType.startsWith("audio")) {
			if (DialogUtils.enableShowDialogFragment(manager, DialogMediaPlayer.class.getSimpleName())) {
				new DialogMediaPlayer(file.getPath()).show(manager, DialogMediaPlayer.class.getSimpleName());
			}
		} else { // 이미지, 동영상, 오디오가 아닌 다른 파일들 모두 다 해당된다.

			PackageManager pm = activity.getPackageManager();
			// A non-null result means the file parses as an app package, whatever its name or MIME
			// type.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), 0);

			if(packageInfo == null) // APK 파일이 아닌경우
				FileHelper.openFile(activity, file);
			else {

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0 버전

					Uri data = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(data, "application/vnd.android.package-archive");
					activity.startActivity(intent);

				} else { // 기존 버전
					FileHelper.openFile(activity, file);
				}
			}
		}
	}
}

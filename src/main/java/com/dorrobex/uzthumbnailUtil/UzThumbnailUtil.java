/*
 * Exposes three script-callable image operations from a UZModule: reading a picture's pixel size,
 * writing a center-cropped PNG thumbnail, and deleting the thumbnail folder. Each jsmethod_ call
 * resolves its paths from the script context and decodes the source through getBitmap. It then
 * replies through one of three callback builders that wrap the result in JSON. The fields
 * callbackContext, photoPath and realPath are per-instance state that each call overwrites, and
 * SaveImage reads callbackContext, so transform must set it before saving.
 */
package com.dorrobex.uzthumbnailUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UzThumbnailUtil extends UZModule {

	/**
	 * Context of the latest transform or clearCache call; SaveImage replies through it instead of
	 * taking a context argument.
	 */
	private UZModuleContext callbackContext;
	private String photoPath;
	private String realPath;

	public UzThumbnailUtil(UZWebView webView) {
		super(webView);

	}

	/**
	 * Decodes the whole image only to read its dimensions. It replies with success carrying w and
	 * h as strings, or with an error carrying picWidth and picHeight.
	 */
	public void jsmethod_size(UZModuleContext moduleContext) {

		photoPath = moduleContext.optString("srcPath");

		realPath = makeRealPath(photoPath);

		Bitmap bitmap = getBitmap(realPath);
		// 图片无法读取时按大小为0回调
		if (bitmap == null) {
			getPicMessageBack(moduleContext, false, 0, 0);
			return;
		}

		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		if (widthOrg == 0 || heightOrg == 0) {
			getPicMessageBack(moduleContext, false, widthOrg, heightOrg);
		} else {
			getPicMessageBack(moduleContext, true, widthOrg, heightOrg);

		}
		bitmap.recycle();
	}

	public void jsmethod_transform(UZModuleContext moduleContext) {

		callbackContext = moduleContext;
		String fsPath = moduleContext.optString("destPath");
		String saveName = moduleContext.optString("imgName");

		String saveRealPath = moduleContext.makeRealPath(fsPath);

		// When the destination cannot be resolved, thumbnails go to a thumbnailUtil folder under
		// the external cache dir, which is the same default clearCache deletes.
		if (saveRealPath == null) {
			saveRealPath = mContext.getExternalCacheDir() + "/thumbnailUtil";
		}
		// An empty name is replaced by the current time in milliseconds, so the file becomes
		// <millis>.png.
		if (saveName.equals("")) {
			long time = System.currentTimeMillis();
			saveName = time + "";
		}
		photoPath = moduleContext.optString("srcPath");

		realPath = makeRealPath(photoPath);

		Bitmap bitmap = getBitmap(realPath);

		Bitmap addedSizeBitmap;

		JSONObject size = moduleContext.optJSONObject("size");
		int width = 0;
		int height = 0;
		// A missing size object leaves width and height at 0, so centerCropScaleBitmap returns
		// null. A null bitmap from getBitmap has the same effect, and SaveImage then replies with
		// failure from its catch block.
		if (size != null) {
			width = size.optInt("w");
			height = size.optInt("h");
		}

		addedSizeBitmap = centerCropScaleBitmap(bitmap, width, height);
		SaveImage(addedSizeBitmap, saveName, saveRealPath);

	}

	public void jsmethod_clearCache(UZModuleContext moduleContext) {

		callbackContext = moduleContext;
		String fsPath = moduleContext.optString("destPath");
		String saveRealPath = moduleContext.makeRealPath(fsPath);

		if (saveRealPath == null) {
			saveRealPath = mContext.getExternalCacheDir() + "/thumbnailUtil";
		}
		File file = new File(saveRealPath);
		if (file.exists()) {
			DeleteFile(file, callbackContext);
		} else {
			deleteCacheBack(moduleContext, false, "文件夹不存在");
		}
	}

	// 递归
	public void DeleteFile(File file, UZModuleContext moduleContext) {
		// Children are deleted before their directory because File.delete removes only empty
		// directories. Recursive calls pass a null context, so only the outermost call sends a
		// reply.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (int i = 0; i < files.length; i++) {
						DeleteFile(files[i], null);
					}
					file.delete();
				}
			}
			// 只在最外层回调一次
			if (moduleContext != null) {
				deleteCacheBack(moduleContext, true, "清除成功");
			}
		}
	}

	/**
	 * 将path指向的图片转为bitmap
	 */
	public Bitmap getBitmap(String path) {
		// 获取输入流
		InputStream input = null;
		Bitmap bitmap = null;
		try {
			input = UZUtility.guessInputStream(path);

			// decodeStream returns null for data that is not a decodable image, so callers must
			// handle a null bitmap.
			bitmap = BitmapFactory.decodeStream(input);

		} catch (IOException e) {

			e.printStackTrace();
		}

		// 关闭输入流
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Scales the source to cover the target box while keeping its aspect ratio, then cuts out the
	 * centered width x height window. It returns null for a null source, a non-positive target, or
	 * any exception thrown while scaling or cropping.
	 */
	public static Bitmap centerCropScaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap cropped = null;
		if (null == bitmap || width <= 0 || height <= 0) {
			return cropped;
		}
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		float ratio = (float) (widthOrg * 1.0 / heightOrg);
		float toPicRatio = (float) (width * 1.0 / height);

		float scaledWidth;
		float scaledHeight;
		// The relatively shorter side is matched exactly and the other side overflows. For
		// example, a 400x200 source with a 100x100 target has ratio 2.0 >= 1.0, so height becomes
		// 100 and width becomes 400*100/200 = 200.
		if (ratio >= toPicRatio) {
			scaledHeight = height;
			scaledWidth = (float) (widthOrg * 1.0 * height / heightOrg);
		} else {
			scaledWidth = width;
			scaledHeight = (float) (heightOrg * 1.0 * width / widthOrg);
		}
		try {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
			// Half the overflow is trimmed from each side: the 200-wide example starts its crop at
			// x = (200-100)/2 = 50, y = 0.
			int xTopLeft = (int) ((scaledWidth - width) / 2);
			int yTopLeft = (int) ((scaledHeight - height) / 2);

			cropped = Bitmap.createBitmap(scaled, xTopLeft, yTopLeft, width, height);
		} catch (Exception e) {
			return null;
		}

		return cropped;
	}

	// 保存图片到指定目录
	private void SaveImage(Bitmap finalBitmap, String saveName, String saveRealPath) {

		File myDir = new File(saveRealPath);
		myDir.mkdirs();
		String fname = saveName + ".png";
		File file = new File(myDir, fname);

		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 70 does not affect the output.
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);

			String returnPath = saveRealPath + "/" + fname;

			getCallBack(callbackContext, returnPath, true);

			out.flush();
		} catch (Exception e) {
			getCallBack(callbackContext, "错误信息为:" + e.toString(), false);
			e.printStackTrace();
		}
	}

	// 回调
	private void getCallBack(UZModuleContext moduleContext, String result, boolean match) {

		// The result goes under destPath, in ret on success or in err on failure. Both cases are
		// delivered through the same error(ret, err, false) call, with the other object left
		// empty.
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		if (match) {
			try {
				ret.put("destPath", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				err.put("destPath", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		moduleContext.error(ret, err, false);

	}

	// 回调
	private void getPicMessageBack(UZModuleContext moduleContext, boolean status, int widthOrg, int heightOrg) {

		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		if (status) {
			try {
				ret.put("w", widthOrg + "");
				ret.put("h", heightOrg + "");

				moduleContext.success(ret, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				err.put("picWidth", widthOrg + "");
				err.put("picHeight", heightOrg + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, false);
		}

	}

	/**
	 * Puts the message under Message, in ret or err depending on status, and delivers both
	 * outcomes through error(ret, err, false) like getCallBack.
	 */
	private void deleteCacheBack(UZModuleContext moduleContext, boolean status, String message) {

		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		if (status) {
			try {
				ret.put("Message", message);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				err.put("Message", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		moduleContext.error(ret, err, false);

	}
}

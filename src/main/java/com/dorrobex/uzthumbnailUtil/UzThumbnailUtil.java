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

	private UZModuleContext moduleContex;
	private String photoPath;
	private String realPath;

	public UzThumbnailUtil(UZWebView webView) {
		super(webView);

	}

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

		moduleContex = moduleContext;
		String fsPath = moduleContext.optString("destPath");
		String saveName = moduleContext.optString("imgName");

		String saveRealPath = moduleContext.makeRealPath(fsPath);

		if (saveRealPath == null) {
			saveRealPath = mContext.getExternalCacheDir() + "/" + "thumbnailUtil";
		}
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
		if (size != null) {
			width = size.optInt("w");
			height = size.optInt("h");
		}

		addedSizeBitmap = centerSquareScaleBitmap1(bitmap, width, height);
		SaveImage(addedSizeBitmap, saveName, saveRealPath);

	}

	public void jsmethod_clearCache(UZModuleContext moduleContext) {

		moduleContex = moduleContext;
		String fsPath = moduleContext.optString("destPath");
		String saveRealPath = moduleContext.makeRealPath(fsPath);

		if (saveRealPath == null) {
			saveRealPath = mContext.getExternalCacheDir() + "/" + "thumbnailUtil";
		}
		String deleteCacheFile = saveRealPath;
		File file = new File(deleteCacheFile);
		if (file.exists()) {
			DeleteFile(file, moduleContex);
		} else {
			deleteCacheBack(moduleContext, false, "文件夹不存在");
		}
	}

	// 递归
	public void DeleteFile(File fileA, UZModuleContext moduleContext) {
		if (fileA.exists()) {
			if (fileA.isFile()) {
				fileA.delete();
			} else if (fileA.isDirectory()) {
				File files[] = fileA.listFiles();
				if (files == null || files.length == 0) {
					fileA.delete();
				} else {
					for (int i = 0; i < files.length; i++) {
						DeleteFile(files[i], null);
					}
					fileA.delete();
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

	public static Bitmap centerSquareScaleBitmap1(Bitmap bitmap, int edgeLength, int height) {
		Bitmap bitmap1 = null;
		if (null == bitmap || edgeLength <= 0 || height <= 0) {
			return bitmap1;
		}
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		float Ratio = (float) (widthOrg * 1.0 / (heightOrg * 1.0));
		float toPicRatio = (float) (edgeLength * 1.0 / (height * 1.0));

		float scaledWidth;
		float scaledHeight;
		if (Ratio >= toPicRatio) {
			scaledHeight = (float) (height * 1.0);
			scaledWidth = (float) (widthOrg * 1.0 * (height * 1.0) / (heightOrg * 1.0));
		} else {
			scaledWidth = (float) (edgeLength * 1.0);
			scaledHeight = (float) (heightOrg * 1.0 * (edgeLength * 1.0) / (widthOrg * 1.0));
		}
		try {
			Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
			int xTopLeft = (int) ((scaledWidth - edgeLength) / 2);
			int yTopLeft = (int) ((scaledHeight - height) / 2);

			bitmap1 = Bitmap.createBitmap(bitmap2, xTopLeft, yTopLeft, edgeLength, height);
		} catch (Exception e) {
			return null;
		}

		return bitmap1;
	}

	// 保存图片到指定目录
	private void SaveImage(Bitmap finalBitmap, String saveName, String saveRealPath) {

		File myDir = new File(saveRealPath);
		myDir.mkdirs();
		String fname = saveName + ".png";
		File file = new File(myDir, fname);

		try (FileOutputStream out = new FileOutputStream(file)) {
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);

			String returnPath = saveRealPath + "/" + fname;

			getCallBack(moduleContex, returnPath, true);

			out.flush();
			out.close();
		} catch (Exception e) {
			getCallBack(moduleContex, "错误信息为:" + e.toString(), false);
			e.printStackTrace();
		}
	}

	// 回调
	private void getCallBack(UZModuleContext moduleContext, String result, boolean match) {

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

	private void deleteCacheBack(UZModuleContext moduleContext, boolean status, String Message) {

		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		if (status) {
			try {
				ret.put("Message", Message);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				err.put("Message", Message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		moduleContext.error(ret, err, false);

	}
}

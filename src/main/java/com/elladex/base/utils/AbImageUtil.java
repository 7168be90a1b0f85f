/*
 * Bitmap helpers that render any Drawable to a bitmap, crop a bitmap to a centered circle, and
 * compress a bitmap to bytes.
 */
package com.elladex.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类
 * 
 */
public class AbImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// The BitmapDrawable's own bitmap is returned, not a copy, so it must not be recycled
			// while the drawable is in use.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colors report -1 for their intrinsic size; clamping to 1 keeps
		// createBitmap from rejecting zero or negative sizes.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 裁成居中的圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the destination; SRC_IN then keeps the bitmap's pixels only
		// where the circle is.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The offsets center the bitmap: a 200x100 source gives size 100 and is drawn at x -50,
		// cropping 50 px on each side.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the maximum for lossy formats; PNG ignores the quality value.
		bitmap.compress(format, 100, out);
		if (needRecycle) {
			// Recycling after compress is harmless because the bytes are already in out.
			bitmap.recycle();
		}
		return out.toByteArray();
	}

}

/*
 * Decodes camera JPEG data from bytes or from a file at a reduced sample size. It builds a Matrix
 * from the EXIF orientation and optional mirroring, crops the centered square while applying that
 * matrix, and writes the result back as a JPEG.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dalnera.common.bitmap.BitmapOptionsUtil;
import com.dalnera.common.io.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utilities to manipulate bitmaps from the camera.
 */
public class ImageUtils {

	public static void saveJpeg(File toFile, Bitmap bitmap) {
		FileOutputStream fileOs = null;
		try {
			fileOs = new FileOutputStream(toFile);
			// Quality is fixed at 90. The stream is closed in the finally block whether
			// compression succeeds or not.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOs);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(
					"Unable to write compressed avatar to file.", e);
		} finally {
			IoUtils.closeQuietly(fileOs);
		}
	}

	/**
	 * Grows the divisor while both sides divided by the next value still exceed reqSize. For
	 * 4000x3000 with reqSize 1000, dividing by 2 gives 2000x1500 and passes, dividing by 3 gives
	 * 3000/3 = 1000 and fails, so the result is 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
		int inSampleSize = 1;

		while(options.outHeight / (inSampleSize + 1) > reqSize && options.outWidth / (inSampleSize + 1) > reqSize) {
			++inSampleSize;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(byte[] bitmapData, int maxSize) {
		// Only decode the bounds of the image to find the optimal inSampleSize.
		BitmapFactory.Options options = BitmapOptionsUtil.createOptions();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options); // The returned bitmap is null.

		// Use the largest sample size that still keeps both sides above maxSize.
		options.inSampleSize = calculateInSampleSize(options, maxSize);

		// Make the bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
	}

	/**
	 * Same two-pass bounds-then-decode process as the byte array version, reading from a file
	 * path.
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxSize) {
		BitmapFactory.Options options = BitmapOptionsUtil.createOptions();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options); // The returned bitmap is null.

		options.inSampleSize = calculateInSampleSize(options, maxSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Cuts the centered square with side equal to the shorter dimension. For example, 400x300
	 * starts at x = 200 - 150 = 50 and takes 300x300, then the matrix is applied with filtering.
	 */
	public static Bitmap cropToSquare(Bitmap bitmap, Matrix matrix) {
		Bitmap resizedBitmap;
		if (bitmap.getWidth() > bitmap.getHeight()) {
			resizedBitmap = Bitmap.createBitmap(bitmap,
					bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
					bitmap.getHeight(), bitmap.getHeight(), matrix, true);
		} else {
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()
					/ 2 - bitmap.getWidth() / 2, bitmap.getWidth(),
					bitmap.getWidth(), matrix, true);
		}
		return resizedBitmap;
	}

	public static Matrix createExifMatrix(byte[] data, boolean mirror) {
		Matrix matrix = new Matrix();
		if (mirror) {
			// The mirror is set first and the rotation pre-concatenated after it, so pixels are
			// rotated before being flipped horizontally.
			matrix.preScale(-1, 1);
		}

		int orientation = OrientationReader.readOrientation(data);
		// OrientationReader yields 0 both for normal orientation and for null or unsupported data,
		// so no rotation is added then.
		if (orientation != 0) {
			matrix.preRotate(orientation);
		}

		return matrix;
	}

	public static Matrix createExifMatrix(String filePath, boolean mirror) {
		Matrix matrix = new Matrix();

		if (mirror) {
			matrix.preScale(-1, 1);
		}

		try {
			ExifInterface exif = new ExifInterface(filePath);
			// A missing tag defaults to normal. Flipped or transposed orientations map to 0
			// degrees in exifToDegrees. An IOException leaves a matrix with only the optional
			// mirror.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degrees = exifToDegrees(orientation);
			if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
				matrix.preRotate(degrees);
			}
		} catch (IOException e) {
		}

		return matrix;
	}

	private static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
}

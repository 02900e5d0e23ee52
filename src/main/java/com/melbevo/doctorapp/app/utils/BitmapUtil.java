/*
 * Re-encodes a photo file as a JPEG at quality 40 under external storage, first storing an upright
 * copy when the file's EXIF orientation shows it is rotated. Each writer method fills the source's
 * bounds with a decode that reads only the size. It passes those options to rotateImageIfRequired,
 * which gets the angle from getRotation(String) and, for a non-zero angle, stores a rotated bitmap
 * through Methods.storeImage and returns its Uri. The writer then decodes that copy if there is
 * one, or else the source, and compresses it into a randomly named file whose path it returns even
 * when writing fails. WriteCompressedFile runs the same steps in an AsyncTask.
 */
package com.melbevo.doctorapp.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class BitmapUtil {

	/**
	 * Returns null when the angle is 0 or the EXIF could not be read, and each caller then falls
	 * back to the source path. bmOptions must already hold the source's outWidth and outHeight
	 * from a bounds decode, because createBitmap uses them as the source rectangle.
	 */
	public static Uri rotateImageIfRequired(Context context,
			BitmapFactory.Options bmOptions, String mCurrentPhotoPath) {
		Matrix matrix;
		Uri mCompressedImageUri = null;
		int rotateImage = 0;
		try {
			// An IOException leaves rotateImage at 0, so an unreadable file takes the no-rotation
			// path and the method returns null.
			rotateImage = getRotation(mCurrentPhotoPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (rotateImage != 0) {
			matrix = new Matrix();
			// The matrix turns the output bounds, so a 4000x3000 source tagged ROTATE_90 becomes a
			// 3000x4000 bitmap.
			matrix.postRotate(rotateImage);
			Bitmap rotatedImg = null;
			// This decode uses no options, so the rotated copy keeps the source's full pixel size.
			Bitmap tempBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
			rotatedImg = Bitmap.createBitmap(tempBitmap, 0, 0,
					bmOptions.outWidth, bmOptions.outHeight, matrix, true);
			// The unrotated bitmap is recycled once the rotated one exists, so its pixel memory is
			// freed before the copy is stored.
			tempBitmap.recycle();
			tempBitmap = null;
			mCompressedImageUri = Methods.storeImage(rotatedImg,
					"ClinicsImages");
		}
		return mCompressedImageUri;
	}

	/**
	 * Queries MediaStore's external images, newest DATE_ADDED first, and returns the ORIENTATION
	 * value of the first row, which is column 0 by the projection order. It returns 0 when the
	 * query gives null or no rows.
	 */
	public static int getRotation(Context context) {
		int rotation = 0;
		ContentResolver content = context.getContentResolver();
		String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION,
				MediaStore.Images.ImageColumns.DATE_ADDED };
		String order = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";
		Cursor cursor = content.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, order);
		// The cursor is closed on both return paths.
		if (cursor == null || cursor.getCount() == 0 || !cursor.moveToNext()) {
			if (cursor != null)
				cursor.close();
			return rotation;
		}
		rotation = cursor.getInt(0);
		cursor.close();
		return rotation;
	}

	/**
	 * Maps the EXIF orientation to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
	 * ROTATE_270 gives 270. Every other value gives 0, including a missing tag, which reads as
	 * NORMAL. Throws IOException when the file cannot be opened for EXIF.
	 */
	public static int getRotation(String path) throws IOException {
		Log.d(path, "" + path);
		ExifInterface exif = new ExifInterface(path);
		int rotation = 0;
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		Log.d("attribute", "orientation = " + orientation);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation = 270;
			break;
		}
		return rotation;
	}

	/**
	 * This is the only writer that downsamples. It writes to the root of external storage, not to
	 * a DoctorApp folder. targetW and targetH must be non-zero, because a zero throws
	 * ArithmeticException in the division.
	 */
	public static String getSavedBitmapFilePath(Context context,
			String mCurrentPhotoPath, int targetW, int targetH) {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Integer division: a 4000x3000 photo with an 800x800 target gives min(5, 3) = 3.
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		// outWidth and outHeight still hold the size from the bounds pass, and
		// rotateImageIfRequired crops to that size.
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Random numGen = new Random();
		int randomNum = 1000;
		// nextInt(1000) yields 0 to 999. A repeated number gives the same file name, and
		// FileOutputStream then overwrites that file.
		randomNum = numGen.nextInt(randomNum);
		String fileName = "clinic" + randomNum + "-snap.jpg";
		String mPath = Environment.getExternalStorageDirectory().toString()
				+ "/" + fileName;
		// The rotated copy is stored at full size and is only downsampled when it is decoded again
		// below.
		Uri rotatedBitmap = rotateImageIfRequired(context, bmOptions,
				mCurrentPhotoPath);

		File imageFile = new File(mPath);

		OutputStream fout = null;

		try {
			fout = new FileOutputStream(imageFile);
			// Uses the rotated copy if one was made, otherwise the original. Either way it is
			// decoded at the sample size above and re-encoded as JPEG at quality 40.
			if (rotatedBitmap != null) {

				BitmapFactory.decodeFile(rotatedBitmap.getPath(), bmOptions).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			} else {
				BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			}
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even if an exception above stopped the file from being written.
		return mPath;
	}

	/**
	 * Writes into DoctorApp/<type> under external storage, creating the folder if it is missing,
	 * with names from clinic0 to clinic9999. It does not downsample: the bounds pass only feeds
	 * rotateImageIfRequired.
	 */
	public static String getCompressedBitmapPath(Context context,
			String mCurrentPhotoPath, String type) {

		Random numGen = new Random();
		int randomNum = 10000;
		randomNum = numGen.nextInt(randomNum);
		String fileName = "clinic" + randomNum + "-snap.jpg";
		String imageFolder = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "DoctorApp"
				+ File.separator + type;
		File storageDir = new File(imageFolder);
		if (!storageDir.exists())
			storageDir.mkdirs();
		String mPath = imageFolder + "/" + fileName;

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		// inJustDecodeBounds makes this call fill only outWidth and outHeight and allocate no
		// pixels.
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		Uri rotatedBitmap = rotateImageIfRequired(context, bmOptions,
				mCurrentPhotoPath);

		File imageFile = new File(mPath);

		OutputStream fout = null;

		try {
			fout = new FileOutputStream(imageFile);
			if (rotatedBitmap != null) {

				// This decode uses no options, so the full-resolution image is what gets
				// re-encoded at quality 40.
				BitmapFactory.decodeFile(rotatedBitmap.getPath()).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			} else {
				BitmapFactory.decodeFile(mCurrentPhotoPath).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			}
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("Image", "Path = " + mPath);
		return mPath;
	}

	/**
	 * An inner non-static class, so it is created from a BitmapUtil instance. doInBackground
	 * repeats the steps of getCompressedBitmapPath off the UI thread. onPostExecute only calls
	 * super, so the result is reached through the task itself.
	 */
	public class WriteCompressedFile extends AsyncTask<Void, Void, String> {

		private String mCurrentFilePath;
		private Context mContext;
		private String mType;

		/**
		 * fileName is the path of the source photo to compress, not the output name, which
		 * doInBackground makes up.
		 */
		public WriteCompressedFile(Context context, String fileName, String type) {
			mContext = context;
			mCurrentFilePath = fileName;
			mType = type;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Random numGen = new Random();
			int randomNum = 10000;
			randomNum = numGen.nextInt(randomNum);
			String fileName = "clinic" + randomNum + "-snap.jpg";
			String imageFolder = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "DoctorApp"
					+ File.separator + mType;
			File storageDir = new File(imageFolder);
			if (!storageDir.exists())
				storageDir.mkdirs();
			String mPath = imageFolder + "/" + fileName;

			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mCurrentFilePath, bmOptions);

			Uri rotatedBitmap = BitmapUtil.rotateImageIfRequired(mContext,
					bmOptions, mCurrentFilePath);

			File imageFile = new File(mPath);

			OutputStream fout = null;

			try {
				fout = new FileOutputStream(imageFile);
				if (rotatedBitmap != null) {

					BitmapFactory.decodeFile(rotatedBitmap.getPath()).compress(
							Bitmap.CompressFormat.JPEG, 40, fout);
				} else {
					BitmapFactory.decodeFile(mCurrentFilePath).compress(
							Bitmap.CompressFormat.JPEG, 40, fout);
				}
				fout.flush();
				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("Image", "Path = " + mPath);
			return mPath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Matches getCompressedBitmapPath except that file names start with "patient".
	 */
	public static String getCompressedBitmapPathPatient(Context context,
			String mCurrentPhotoPath, String type) {

		Random numGen = new Random();
		int randomNum = 10000;
		randomNum = numGen.nextInt(randomNum);
		String fileName = "patient" + randomNum + "-snap.jpg";
		String imageFolder = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "DoctorApp"
				+ File.separator + type;
		File storageDir = new File(imageFolder);
		if (!storageDir.exists())
			storageDir.mkdirs();
		String mPath = imageFolder + "/" + fileName;

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		Uri rotatedBitmap = rotateImageIfRequired(context, bmOptions,
				mCurrentPhotoPath);

		File imageFile = new File(mPath);

		OutputStream fout = null;

		try {
			fout = new FileOutputStream(imageFile);
			if (rotatedBitmap != null) {

				BitmapFactory.decodeFile(rotatedBitmap.getPath()).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			} else {
				BitmapFactory.decodeFile(mCurrentPhotoPath).compress(
						Bitmap.CompressFormat.JPEG, 40, fout);
			}
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("Image", "Path = " + mPath);
		return mPath;
	}

}

package net.syrevia.funnycamera.disney.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's media store under Robolectric: a provider for the authority "media" that
 * records the inserted rows and keeps a file for each row's Uri, so that
 * MediaStore.Images.Media.insertImage writes its JPEG and answers its Uri. Register it with
 * Robolectric.setupContentProvider(StandInMediaStore.class, "media").
 */
public class StandInMediaStore extends ContentProvider {

	private final Map<Long, ContentValues> mRows = new HashMap<Long, ContentValues>();
	private long mLastId;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		mRows.put(++mLastId, new ContentValues(values));
		return ContentUris.withAppendedId(uri, mLastId);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues row = mRows.get(ContentUris.parseId(uri));
		if (row == null)
			return 0;
		row.putAll(values);
		return 1;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		return mRows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!mRows.containsKey(ContentUris.parseId(uri)))
			throw new FileNotFoundException(uri.toString());
		File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri) + ".jpg");
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}

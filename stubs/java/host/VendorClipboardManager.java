package host;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the device vendor's clipboard service (HostApplication hands it out as every
 * context's clipboard service): the framework's clipboard that also keeps the history of what was
 * copied, newest first, with a lock on each entry ("1" locked, "0" not), which clearing spares.
 * An entry copied as a file uri is an image, kept by its path. The text editors reach these members
 * by reflection. It has no window of its own, so its window token is null.
 */
public class VendorClipboardManager extends ClipboardManager {
    private final Context mContext;
    private final ArrayList<CharSequence> mTexts = new ArrayList<CharSequence>();
    private final ArrayList<CharSequence> mLocks = new ArrayList<CharSequence>();
    private final HashSet<String> mImages = new HashSet<String>();

    public VendorClipboardManager(Context context) throws Exception {
        super(context, new Handler(Looper.getMainLooper()));
        mContext = context;
    }

    @Override
    public void setPrimaryClip(ClipData clip) {
        ClipData.Item item = clip.getItemAt(0);
        CharSequence content = item.coerceToText(mContext);
        if (item.getText() == null && item.getUri() != null) {
            content = item.getUri().getPath();
            mImages.add(content.toString());
        }
        mTexts.add(0, content);
        mLocks.add(0, "0");
        super.setPrimaryClip(clip);
    }

    public CharSequence getText(int index) {
        return mTexts.get(index);
    }

    public List<CharSequence> getAllClipboardText() {
        return new ArrayList<CharSequence>(mTexts);
    }

    public boolean isImage(String content) {
        return mImages.contains(content);
    }

    public boolean delClipboardTextByIndex(int index) {
        mTexts.remove(index);
        mLocks.remove(index);
        return true;
    }

    public boolean delAllClipboardText() {
        for (int i = mTexts.size() - 1; i >= 0; i--) {
            if (!getLockByIndex(i)) {
                delClipboardTextByIndex(i);
            }
        }
        return true;
    }

    public IBinder getWindowToken() {
        return null;
    }

    public boolean getLockByIndex(int index) {
        return "1".contentEquals(mLocks.get(index));
    }

    public List<CharSequence> getAllLock() {
        return new ArrayList<CharSequence>(mLocks);
    }

    public boolean editLockByIndex(int index, CharSequence lock) {
        mLocks.set(index, lock);
        return true;
    }
}

// Stand-in for kareluo Imaging (me.kareluo.imaging, a source module never published):
// me.kareluo.imaging.IMGEditActivity. A plain editor without drawing tools: it shows the picture
// given in the extra IMAGE_URI (or, without one, the pictures picked with the ImagePicker
// stand-in), and on "done" saves them into the folder given in IMAGE_SAVE_PATH and hands the saved
// paths to openResultPage(). Cancel and back go to showExitConfirm(). Needs a manifest entry.
package me.kareluo.imaging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnetia.wsapp.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IMGEditActivity extends Activity {
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";
    private static final int REQUEST_PICK = 0x1e;

    /** Each picture as a Uri (content: or file:). */
    private final List<Uri> sources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_img_edit);
        findViewById(R.id.stub_edit_cancel).setOnClickListener(v -> showExitConfirm());
        findViewById(R.id.stub_edit_done).setOnClickListener(v -> onDoneClick());
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri != null) {
            sources.add(uri);
            showPictures();
        } else {
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(9);
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null) {
                for (ImageItem item : items) sources.add(Uri.fromFile(new File(item.path)));
            }
        }
        if (sources.isEmpty()) finish();
        else showPictures();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /** Asks before leaving unsaved work; here it leaves at once. Subclasses show their own dialog. */
    public void showExitConfirm() {
        onCancelClick();
    }

    /** Leaves the editor without saving. */
    public void onCancelClick() {
        finish();
    }

    /** Saves every picture, then hands the saved paths to openResultPage on the main thread. */
    public void onDoneClick() {
        if (sources.isEmpty()) return;
        String folder = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        if (TextUtils.isEmpty(folder)) {
            folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        }
        final File dir = new File(folder);
        new Thread(() -> {
            List<String> saved = new ArrayList<>();
            long time = System.currentTimeMillis();
            for (int i = 0; i < sources.size(); i++) {
                Uri uri = sources.get(i);
                String name = uri.getLastPathSegment();
                String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
                File out = new File(dir, "IMG_" + time + "_" + i + ext);
                if (copy(uri, out)) saved.add(out.getAbsolutePath());
            }
            runOnUiThread(() -> {
                if (saved.isEmpty()) Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                else openResultPage(saved);
            });
        }).start();
    }

    /** Called with the saved paths; subclasses open their result page. */
    public void openResultPage(List<String> paths) {
        setResult(RESULT_OK);
        finish();
    }

    private boolean copy(Uri uri, File out) {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = open(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) os.write(buffer, 0, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    private void showPictures() {
        ((TextView) findViewById(R.id.stub_edit_title)).setText(sources.size() + "张图片");
        LinearLayout list = findViewById(R.id.stub_edit_images);
        list.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (Uri uri : sources) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setImageBitmap(decode(uri, width));
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Decodes the picture scaled down to about maxWidth pixels wide; null if it cannot be read. */
    private Bitmap decode(Uri uri, int maxWidth) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            opts.inSampleSize = 1;
            while (maxWidth > 0 && opts.outWidth / (opts.inSampleSize * 2) >= maxWidth) opts.inSampleSize *= 2;
            opts.inJustDecodeBounds = false;
            try (InputStream in = open(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

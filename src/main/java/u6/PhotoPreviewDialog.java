package u6;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import w0.ImageLoader;

/**
 * Shows a picture full screen; with saving allowed, a button saves the shown picture as a JPEG
 * file in the save path. A tap on the picture closes the dialog.
 */
public class PhotoPreviewDialog extends Dialog {
    private final ImageView imageView;
    private final Button saveButton;
    private String savePath;

    public PhotoPreviewDialog(Context context, List<String> urls, int style, int index, boolean canSave) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(urls.get(index));
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        saveButton = new Button(context);
        saveButton.setText(android.R.string.ok);
        saveButton.setContentDescription("save");
        saveButton.setVisibility(canSave ? View.VISIBLE : View.GONE);
        layout.addView(saveButton);
        setContentView(layout);
        ImageLoader.with(context).load(urls.get(index)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = save();
                Toast.makeText(getContext(), file != null ? file.getAbsolutePath() : "save failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setSavePath(String path) {
        savePath = path;
    }


    /** Saves the shown picture in the save path; null when there is none to save. */
    public File save() {
        Drawable drawable = imageView.getDrawable();
        if (savePath == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }
        File dir = new File(savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}

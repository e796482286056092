/*
 * Shows an e-book PDF whose address arrives in the "link" intent extra. The file is cached in the
 * app's cache directory under a name made from the link's hash, so reopening the same link skips
 * the network. Otherwise a background thread downloads to a ".part" file and renames it into
 * place, then the UI thread either renders the book or shows an error toast. Rendering opens the
 * file with PdfRenderer and gives the list an adapter that draws one page per row at screen width;
 * onDestroy closes the renderer.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFActivity_Ebook extends AppCompatActivity {

    /**
     * Cache path for the book; a file exists there only after a full download whose rename
     * succeeded.
     */
    public File pdfFile;
    /**
     * Opened by Show_PDF and used by every page bind; pageCount is what the adapter reports, so
     * the list shows nothing when opening fails.
     */
    private PdfRenderer renderer;
    private int pageCount;
    private RecyclerView pages;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_ebook);
        pages = findViewById(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        loading = Utils.Loading_dialog(this, "در حال دریافت کتاب");
        final String link = getIntent().getStringExtra("link");
        if (link == null) {
            Toasty.error(this, "فایل کتاب یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a link whose hashCode is 255 maps to "ebook_ff.pdf"; a negative hash gives
        // eight hex digits, because toHexString treats the int as unsigned.
        pdfFile = new File(getCacheDir(), "ebook_" + Integer.toHexString(link.hashCode()) + ".pdf");
        if (pdfFile.exists()) {
            Show_PDF();
            return;
        }
        loading.show();
        // Network I/O cannot run on the main thread, so the download runs here and its result is
        // posted back through runOnUiThread.
        new Thread(() -> {
            final boolean ok = Download(link, pdfFile);
            runOnUiThread(() -> {
                // The activity may have been destroyed while the download ran; its dialog and list
                // are then left alone.
                if (isDestroyed()) return;
                loading.dismiss();
                if (ok) {
                    Show_PDF();
                } else {
                    Toasty.error(PDFActivity_Ebook.this, "خطا در دریافت کتاب.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Returns true only when the server answered 200 and the whole body was written and renamed
     * onto target. Writing to a separate ".part" file means an interrupted download never leaves a
     * partial file under the cached name, which onCreate would take as complete. Timeouts are 10
     * seconds to connect and 20 seconds between reads.
     */
    private boolean Download(String link, File target) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(BaseString.Load_PDF_From_Server, "HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target);
        } catch (Exception e) {
            Log.d(BaseString.Load_PDF_From_Server, e.toString());
            // Removes partial data so the next attempt starts from an empty file.
            part.delete();
            return false;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Any failure to open or read the PDF is only logged, and the list is left without an adapter.
     */
    private void Show_PDF() {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
            pages.setAdapter(new PageAdapter());
        } catch (Throwable e) {
            Log.d(BaseString.Load_PDF_From_Server, e.toString());
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // try-with-resources closes the page after rendering; PdfRenderer allows only one open
            // page at a time.
            try (PdfRenderer.Page page = renderer.openPage(position)) {
                int width = getResources().getDisplayMetrics().widthPixels;
                // Height keeps the page's aspect ratio at full screen width; for example, a
                // 1080-pixel screen and a 595 by 842 page give 1080 * 842 / 595 = 1528 pixels with
                // integer division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, so the page is drawn over white rather than over
                // the list background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
            } catch (Throwable e) {
                Log.d(BaseString.Load_PDF_From_Server, e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }

    @Override
    protected void onDestroy() {
        // loading is created before the link check, so it is set here even when onCreate returned
        // early.
        if (loading.isShowing()) loading.dismiss();
        try {
            if (renderer != null) renderer.close();
        } catch (Throwable e) {
            Log.d(BaseString.Load_PDF_From_Server, e.toString());
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSwipeLeft(this);
        finish();
    }
}

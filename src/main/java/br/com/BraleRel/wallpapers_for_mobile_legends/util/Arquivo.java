/*
 * Writes bitmaps as JPEG at quality 100, either to a public gallery folder under the wallpaper's
 * name or to one fixed temporary file whose Uri is handed to cropping and sharing. Both paths
 * share salvar, which closes the stream even when compress throws. Because the temporary name is
 * fixed, a second call overwrites the first copy, and callers delete it through deleteTempFile
 * once done.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import br.com.BraleRel.wallpapers_for_mobile_legends.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Arquivo {

    /**
     * The one temporary copy used to crop and share; deleteTempFile removes it.
     */
    private static final String NOME_TEMPORARIO = "wml_temp.jpg";

    /**
     * Saves the bitmap as nome.jpg in the "Wallpapers ML" folder of the public Pictures directory,
     * lets the gallery see it and tells the user.
     */
    public void saveImage(Context context, Bitmap bitmap, String nome) {
        File pasta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers ML");
        // mkdirs returns false when the folder already exists; that result is ignored, and a real
        // failure surfaces as the IOException from the write.
        pasta.mkdirs();
        // Saving the same nome again overwrites the earlier file.
        File arquivo = new File(pasta, nome + ".jpg");
        try {
            salvar(bitmap, arquivo);
            // With a null callback the scan runs in the background and the toast does not wait for
            // it.
            MediaScannerConnection.scanFile(context, new String[]{arquivo.getAbsolutePath()}, null, null);
            Toast.makeText(context, context.getString(R.string.wallpaper_salvo), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.wallpaper_erro_inesperado), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap to the temporary file in external storage and returns its Uri, or null
     * when it can't be written.
     */
    public Uri getLocalBitmapUri(Bitmap bitmap) {
        File arquivo = getTempFile();
        try {
            salvar(bitmap, arquivo);
            return Uri.fromFile(arquivo);
        } catch (IOException e) {
            return null;
        }
    }

    public void deleteTempFile() {
        getTempFile().delete();
    }

    private File getTempFile() {
        return new File(Environment.getExternalStorageDirectory(), NOME_TEMPORARIO);
    }

    private void salvar(Bitmap bitmap, File arquivo) throws IOException {
        FileOutputStream out = new FileOutputStream(arquivo);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }
}

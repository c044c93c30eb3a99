// Stand-in for the Android Image Cropper library's crop screen, which no registry here serves: shows
// the image cut at the asked aspect ratio, centred, and on its button writes that cut to a file and
// returns the file's Uri with RESULT_OK; an image it can't read returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private Bitmap cortada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap original = null;
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            original = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException | RuntimeException e) {
            // handled below as an unreadable image
        }
        if (original == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            finish();
            return;
        }
        int x = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, original.getWidth());
        int y = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, original.getHeight());
        int largura = original.getWidth();
        int altura = (int) ((long) largura * y / x);
        if (altura > original.getHeight()) {
            altura = original.getHeight();
            largura = (int) ((long) altura * x / y);
        }
        // The cut is fixed: it is the largest centred region at the asked ratio, and it can't be
        // moved or resized. In the library's screen, the user adjusts the crop window.
        cortada = Bitmap.createBitmap(original, (original.getWidth() - largura) / 2,
                (original.getHeight() - altura) / 2, largura, altura);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imagem = new ImageView(this);
        imagem.setImageBitmap(cortada);
        layout.addView(imagem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button botao = new Button(this);
        botao.setText("Crop");
        botao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concluir();
            }
        });
        layout.addView(botao);
        setContentView(layout);
    }

    private void concluir() {
        File arquivo = new File(getCacheDir(), "cropped.jpg");
        try {
            FileOutputStream out = new FileOutputStream(arquivo);
            cortada.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(arquivo)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}

package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.BraleRel.wallpapers_for_mobile_legends.util.Bar;

public class MensagemActivity extends AppCompatActivity {

    private EditText etPais;
    private EditText etTexto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem);

        // Habilita o aparecimento do botao voltar
        Bar.mostrarBotaoVoltarNoActionBar(this);

        // Captura os componentes da tela
        etPais = findViewById(R.id.et_msg_pais);
        etTexto = findViewById(R.id.et_msg_texto);
    }

    // Chamado quando o usuario clica no botao enviar
    public void enviar(View view){
        // An empty message only shows a warning; otherwise an email chooser opens and this screen
        // closes.
        String texto = etTexto.getText().toString(); // Mensagem do usuário

        if(texto.isEmpty()){ // Se o usuário não digitou nada...

            // Notifica aviso na tela
            Toast.makeText(this, getResources().getString(R.string.msg_toast), Toast.LENGTH_SHORT).show();
        }else{ // Se o usuário digitou alguma coisa...

            String country = etPais.getText().toString(); // País do usuário

            // The country header is added only when the field is filled.
            if(!country.isEmpty()){ // Se ele preencheu o país...
                texto = "Wallpapers for ML. \n" + "Country: " + country + "\n\n" + texto; // Incluir o país na mensagem
            }

            String enviarSugestao = getString(R.string.action_enviar_feedback);
            String assunto = getString(R.string.email_subject); // Enviar assunto

            // Criar intent, enviar email
            Intent email = new Intent(Intent.ACTION_SENDTO,
                      Uri.parse("mailto:feedback@wallpapers.example"));
            // The address is repeated as EXTRA_EMAIL for apps that read recipients from the extras
            // instead of the URI.
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@wallpapers.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, assunto);
            email.putExtra(Intent.EXTRA_TEXT, texto);
            startActivity(Intent.createChooser(email, enviarSugestao + ":"));

            // The form closes as soon as the chooser starts, whether or not an email is actually
            // sent.
            finish();
        }
    }

    // Chamado quando o usuario clica acao voltar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Works only in onCreate and uses no layout. If a card number is stored, it packs the name,
 * student number, card number, token, a fixed phone string and the language code ZH into a bundle,
 * starts an activity with it and closes itself. Without a card number it opens an error dialog
 * instead. The view hooks are empty for that reason.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.R;

/**
 * 扫描列表
 * 
 */
public class NewCaptureActivity extends SuperActivity

{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        Intent intent = new Intent();

        Bundle bu = new Bundle();

        try
        {
            // A null or empty card number takes the dialog branch.
            if(GetCardNo() != null && GetCardNo().length() > 0)

            {
                bu.putString("name", GetName());
                bu.putString("sno", GetSno());
                bu.putString("account", GetCardNo());

                bu.putString("phone", "11111111111");
                bu.putString("iPlanetDirectoryPro", GetToken());
                bu.putString("LanguageType", "ZH");

                intent.putExtras(bu);

                // 这里才是跳转

                startActivity(intent);

                finish();
            }
            else
            {
                openDialog(getResources().getString(R.string.qrcode_dialog), getResources()
                        .getString(R.string.first_nonet), R.drawable.schoolcard_error, this, true);
            }

        }
        catch(Exception ex)
        {
            // Any exception from the getters or from startActivity is only printed.
            ex.printStackTrace();
        }

    }

    @Override
    protected void setUpView()
    {
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void initData()
    {

    }

}

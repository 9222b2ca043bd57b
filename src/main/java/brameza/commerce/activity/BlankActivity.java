/*
 * Shows a fixed blank layout; it finds no views, sets no listeners and loads no data.
 */
package brameza.commerce.activity;

import android.os.Bundle;

import brameza.commerce.R;

public class BlankActivity extends SuperActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolcard_blank);

    }

    /**
     * Left empty, because nothing in the blank layout is looked up or bound.
     */
    @Override
    protected void setUpView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }
}

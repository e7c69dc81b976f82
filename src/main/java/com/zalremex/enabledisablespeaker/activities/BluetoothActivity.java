/*
 * Shows a two-card screen that turns the device's Bluetooth adapter on or off and colours the
 * cards to match its state. onCreate inflates the data-bound layout, loads the banner into its
 * views, then InitView sets up the toolbar, fetches the adapter through BluetoothManager and
 * routes both cards to onClick. The adapter field stays null when the service or adapter is
 * missing, so InitView and onClick check it first and show a toast instead. showState repaints the
 * cards and runs only when the screen opens and after a switch the adapter accepted.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.databinding.BluetoothActivityBinding;

public class BluetoothActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before InitView runs; every view access goes through it, so no other
     * method may run before setContentView.
     */
    BluetoothActivityBinding binding;
    /**
     * Null on a device without Bluetooth or when the system service is unavailable; onClick must
     * check it before each use.
     */
    BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView both installs the layout and returns the generated
        // binding, so the views exist from this line on.
        binding = DataBindingUtil.setContentView(BluetoothActivity.this, R.layout.bluetooth_activity);
        Ad_Global.loadBannerAd(BluetoothActivity.this, binding.frmMainBannerView, binding.frmShimmer, binding.bannerView);
        InitView();
    }

    private void InitView() {
        setUpToolbar();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService can return null, and getAdapter returns null on hardware without
        // Bluetooth; both cases collapse into a null adapter.
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        // Both cards share one handler, which picks the action by view id.
        binding.llEnable.setOnClickListener(this::onClick);
        binding.llDisable.setOnClickListener(this::onClick);

        // With no adapter the cards keep their layout colours, and every later click repeats this
        // toast.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available on this device", Toast.LENGTH_SHORT).show();
        } else {
            // The colours show the state at the moment the screen opens; a change made elsewhere
            // while it is open is not reflected.
            showState(bluetoothAdapter.isEnabled());
        }
    }

    private void setUpToolbar() {
        // An empty default title leaves the separate toolbartitle text view as the only visible
        // title.
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.Bluetooth));
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Paints the active side highlighted and the other side plain: with isOn true the enable card
     * gets card4, its inner card card3 and a card4 icon, while the disable card gets card2, card1
     * and a white icon; false swaps the two sides exactly.
     */
    private void showState(boolean isOn) {
        binding.llEnable.setCardBackgroundColor(getResources().getColor(isOn ? R.color.card4 : R.color.card2));
        binding.llcardEnable.setCardBackgroundColor(getResources().getColor(isOn ? R.color.card3 : R.color.card1));
        binding.imgEnable.setColorFilter(getResources().getColor(isOn ? R.color.card4 : R.color.white));

        binding.llDisable.setCardBackgroundColor(getResources().getColor(isOn ? R.color.card2 : R.color.card4));
        binding.llCardDisable.setCardBackgroundColor(getResources().getColor(isOn ? R.color.card1 : R.color.card3));
        binding.imgDisable.setColorFilter(getResources().getColor(isOn ? R.color.white : R.color.card4));
        binding.imgLogo.setImageResource(R.drawable.bluetooth);
    }

    @Override
    public void onClick(View v) {
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available on this device", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the switch, so any click that gets past the adapter check sets it, even one
        // the adapter then refuses.
        ActivitySplashScreen.isRate = true;
        switch (v.getId()) {
            case R.id.llEnable:
                // enable() and disable() return false when the request is refused; the colours
                // change only on true, so a refused switch leaves the previous state shown.
                if (bluetoothAdapter.enable()) {
                    showState(true);
                }
                break;
            case R.id.llDisable:
                if (bluetoothAdapter.disable()) {
                    showState(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closing is handed to MainActivity.BackPressedAd with finish as the callback, so the
        // screen closes only when that helper calls it back.
        MainActivity.BackPressedAd(BluetoothActivity.this, () -> finish());
    }
}

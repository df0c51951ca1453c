/*
 * Shows a settings screen whose toggles, port spinners and text fields are filled from the static
 * fields of DataMgr. On save it checks two prefixes, copies every control back into DataMgr,
 * writes each value through IniFileHelper.setValue, persists with saveIniPara and returns to
 * BgMainActivity. onCreate inflates the layout and calls initDlg, which looks up the views, fills
 * them, wires the listeners and ends with initLanguage to set the labels. onStart starts a
 * once-per-second tick that refreshes the date and time and counts down from MAX_TIME; reaching
 * zero leaves the screen without saving, and onStop stops the tick.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.Constant;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

/**
 * Every view field starts null and can only be used after initDlg has run findViewById on it, so
 * any method that touches views must run after onCreate has called initDlg.
 */
public class BgSystemActivity extends BaseActivity {
    /**
     * Tag passed to Log.i by the lifecycle callbacks below.
     */
    private String TAG = "BgSystemActivity";
    /**
     * The activity itself, kept so anonymous listeners can pass it as the Context for notice
     * dialogs and for the jump to BgMainActivity; inside those listeners a bare this would refer
     * to the listener object instead.
     */
    private Context context = this;

    private LinearLayout llMain = null;
    private LinearLayout hidden_layout_footer = null;
    private LinearLayout middle_layout_footer = null;

    private Button btnSave = null;
    private ImageButton btnReturn = null;

    /**
     * Refreshed by updateTime on every tick: the seconds left before auto-close, plus the current
     * date and time text.
     */
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * Length of the idle countdown in ticks; the tick fires about once a second, so 60 gives
     * roughly a minute before the screen closes itself.
     */
    private int MAX_TIME = 60;
    /**
     * Ticks left before auto-close. updateTime decrements it; onCreate, save, the Return button
     * and the zero case of updateTime set it back to MAX_TIME. onStart does not reset it, so a
     * screen that is stopped and started again resumes the earlier count.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtSubTitle = null;
    private TextView tv_run_mode_setting = null;
    private TextView tv_run_mode_online_mode = null;
    private TextView tv_cabinet_type_settings = null;
    private TextView tv_cabinet_type_parcel = null;
    private TextView tv_cabinet_type_key = null;
    private TextView tv_cabinet_type_deposit = null;
    private TextView tv_cabinet_type_deposit_fingerprint = null;
    private TextView tv_cabinet_type_deposit_ic = null;
    private TextView tv_cabinet_type_deposit_scanner = null;
    private TextView tv_cabinet_type_deposit_password = null;
    private TextView tv_cabinet_type_deposit_pickup_code = null;
    private TextView tv_cabinet_type_parcel_ic = null;
    private TextView tv_cabinet_type_parcel_scanner = null;
    private TextView tv_cabinet_type_parcel_password= null;
    private TextView tv_cabinet_type_parcel_dropoff_code = null;
    private TextView tv_cabinet_type_parcel_password_free= null;

    private TextView tv_function_settings = null;
    private TextView tv_function_settings_stripe_online_payment = null;
    private TextView tv_function_settings_currency_unit= null;
    private TextView tv_function_settings_customer_info = null;
    private TextView tv_function_settings_search_client = null;
    private TextView tv_function_settings_outstanding_money= null;
    private TextView tv_function_settings_auto_select_box = null;
    private TextView tv_function_settings_closed_door_detection = null;
    private TextView tv_function_settings_dropoff_all_book= null;
    private TextView tv_function_settings_hot_cold = null;
    private TextView tv_function_settings_reg= null;
    private TextView tv_function_settings_enable_q_board = null;
    private TextView tv_function_settings_enable_reboot_recovery = null;
    private TextView tv_function_settings_front_device = null;
    private TextView tv_function_settings_mobile_country_code = null;
    private TextView tv_function_settings_super_password_prefix = null;
    private TextView tv_function_settings_default_title = null;

    private TextView tv_communication_port_settings = null;
    private TextView tv_communication_port_settings_locker = null;
    private TextView tv_communication_port_settings_coin = null;
    private TextView tv_communication_port_settings_cash = null;
    private TextView tv_communication_port_settings_change = null;
    private TextView tv_communication_port_settings_pos = null;
    private TextView tv_communication_port_settings_fresh = null;
    private TextView tv_communication_port_settings_print = null;

    private TextView tv_legacy_compatibility_settings = null;
    private TextView tv_legacy_compatibility_settings_server= null;
    private TextView tv_legacy_compatibility_settings_pos = null;

    private TextView qrText = null;
    private TextView twoAuthText = null;
    private TextView termsText = null;
    private TextView openWithoutPickupText = null;
    private TextView autoDoorOpenText = null;
    private TextView doorClosePickupText= null;

    /**
     * Each toggle mirrors one boolean DataMgr setting: initDlg copies the flag into the button,
     * and save copies the button state back and writes it as a "1" or "0" INI value.
     */
    private ToggleButton btnRunMode = null;
    private ToggleButton btnParcel = null;
    private ToggleButton btnKey = null;
    private ToggleButton btnDeposit = null;
    private ToggleButton btnEnableRebootRecovery = null;
    private ToggleButton btnEnableQBoard = null;
    private ToggleButton btnFrontDevice = null;
    private ToggleButton btnEnableQr = null;
    private ToggleButton btnEnableTwoAuth = null;
    private ToggleButton btnEnableTerms = null;
    private ToggleButton btnEnableAutoDoorOpen = null;
    private ToggleButton qrAlphaNumeric = null;
    private ToggleButton btnQrMelvozoOnly = null;
    private ToggleButton btnDuplicateQrRestrict = null;
    private ToggleButton btnEnableLockerPicture = null;
    private ToggleButton btnEnableOpenWithoutPickup = null;
    private ToggleButton btnEnableAltReturnBtn = null;
    private ToggleButton btnEnableDoorClosePickup = null;
    private ToggleButton btnLocker = null;
    private ToggleButton btnCoin = null;
    private ToggleButton btnCash = null;
    private ToggleButton btnChange = null;
    private ToggleButton btnPos = null;
    private ToggleButton btnFresh = null;
    private ToggleButton btnPrint = null;

    /**
     * Access-method toggles for the deposit and parcel functions. They are stored on their own,
     * and nothing in this class ties them to the state of btnDeposit or btnParcel.
     */
    private ToggleButton btnDepositFinger = null;
    private ToggleButton btnDepositIC = null;
    private ToggleButton btnDepositPassword = null;
    private ToggleButton btnDepositScanner = null;
    private ToggleButton btnDepositPickupCode= null;
    private ToggleButton btnParcelIC = null;
    private ToggleButton btnParcelPassword= null;
    private ToggleButton btnParcelScanner= null;
    private ToggleButton btnParcelDropoffCode= null;
    private ToggleButton btnParcelPasswordFree= null;

    /**
     * Free-text settings. save validates the mobile prefix and the super-password prefix; the
     * title and the footer are only trimmed.
     */
    private EditText etMobileEx = null;
    private EditText etSuperPwEx = null;
    private EditText etMainPageTitle = null;
    private EditText etFooterText = null;

    /**
     * Stripe public key text, stored trimmed under STRIPE_P_KEY with no format check.
     */
    private EditText stripePkey = null;
    private ToggleButton btnStripePayment = null;
    private ToggleButton btnEnableCustomerInfo = null;
    private ToggleButton btnSearchCustomer = null;
    private ToggleButton btnOutstandingMoney = null;
    private ToggleButton btnSelectBox = null;
    private ToggleButton btnCloseDoorCheck = null;
    private ToggleButton btnDropoffAllBook = null;
    private ToggleButton btnHotAndCold = null;
    private ToggleButton btnReg = null;
    private ToggleButton btnLegacyServer = null;
    private ToggleButton btnLegacyPOS= null;

    /**
     * Seven port spinners backed by items, plus one currency spinner backed by
     * Constant.currencyUnit.
     */
    private Spinner spLocker = null;
    private Spinner spCoin = null;
    private Spinner spCash = null;
    private Spinner spChange = null;
    private Spinner spPos = null;
    private Spinner spFresh = null;
    private Spinner spPrint = null;
    private Spinner spCurrencyUnit = null;

	/**
	 * Serial port choices shared by all seven port spinners. save uses the selected position
	 * directly as an index into this array. Index 0, "No", is stored as an empty string, and
	 * initDlg maps "" back to position 0 because no entry equals it.
	 */
	String [] items={"No","/dev/ttyS0","/dev/ttyS1","/dev/ttyS2",
			"/dev/ttyS3","/dev/ttyS4","/dev/ttyS5","/dev/ttyS6","/dev/ttyS7","/dev/ttyS8"};

	/**
	 * Bound to the thread that creates the activity, so updateTime runs there and can touch views
	 * directly.
	 */
	private Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only code sent, and runnable below is what sends it.
            if(msg.what==1) {
				updateTime();
            }
        }
    };

    /**
     * Self-rescheduling tick: each run queues message 1 for the handler and posts itself again
     * 1000 ms later. Once onStart posts it, it repeats until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
		public void run() {
			Message msg=handler.obtainMessage(1);
			handler.sendMessage(msg);
			// The next run is scheduled from inside run, so the chain continues only as long as
			// this post is made; removing the runnable in onStop drops the pending post and ends
			// the chain.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Called once per tick. With MAX_TIME 60, the first tick turns 60 into 59 and shows "59s". The
	 * tick that turns 1 into 0 takes the else branch, so the screen closes on the sixtieth tick,
	 * about 59 seconds after onStart, because the first tick runs at once.
	 */
	public void updateTime() {
		txtDate.setText(FuncUtils.getShortDate());
		txtTime.setText(FuncUtils.getShortTime());

		// The pre-decrement means the value shown is already reduced, and a value of 0 reaches the
		// else branch without being displayed.
		if (--countdownTime > 0) {
			txtDownTime.setText(String.format("%d", countdownTime) + "s");
		} else {
			// The timeout path leaves without saving: DataMgr and the INI values are not touched,
			// so any changes made on the controls are dropped.
			countdownTime = MAX_TIME;
			finish();
			ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
		}
	}

	/**
	 * Sets every label from the Language strings. It dereferences the TextView fields, so it must
	 * run after initDlg has assigned them; that is why initDlg calls it last.
	 */
	public void initLanguage() {
		txtSubTitle.setText(Language.bg_system_sub_title);
		btnSave.setText(Language.bg_system_btn_save);

		// The run-mode heading uses the same Language string as the page subtitle.
		tv_run_mode_setting.setText(Language.bg_system_sub_title);
		tv_run_mode_online_mode.setText(Language.bg_system_tips_online_mode);

		tv_cabinet_type_settings.setText(Language.bg_system_tips_cabinet_type_settings);
		tv_cabinet_type_parcel.setText(Language.bg_system_tips_parcel);
		tv_cabinet_type_key.setText(Language.bg_system_tips_key);
		tv_cabinet_type_deposit.setText(Language.bg_system_tips_deposit);

		tv_cabinet_type_deposit_fingerprint.setText(Language.bg_system_tips_deposit_fingerprint);
		tv_cabinet_type_deposit_ic.setText(Language.bg_system_tips_deposit_ic);
		tv_cabinet_type_deposit_scanner.setText(Language.bg_system_tips_deposit_scanner);
		tv_cabinet_type_deposit_password.setText(Language.bg_system_tips_deposit_password);
		tv_cabinet_type_deposit_pickup_code.setText(Language.bg_system_tips_deposit_pickup_code);

		tv_cabinet_type_parcel_ic.setText(Language.bg_system_tips_parcel_ic);
		tv_cabinet_type_parcel_scanner.setText(Language.bg_system_tips_parcel_scanner);
		tv_cabinet_type_parcel_password.setText(Language.bg_system_tips_parcel_password);
		tv_cabinet_type_parcel_dropoff_code.setText(Language.bg_system_tips_parcel_pickup_code);
		tv_cabinet_type_parcel_password_free.setText(Language.bg_system_tips_parcel_password_free);

		tv_function_settings.setText(Language.bg_system_tips_function_settings);
		tv_function_settings_stripe_online_payment.setText(Language.bg_system_tips_function_stripe);
		tv_function_settings_currency_unit.setText(Language.bg_system_tips_function_currency_unit);
		tv_function_settings_customer_info.setText(Language.bg_system_tips_function_customer_info);
		tv_function_settings_search_client.setText(Language.bg_system_tips_function_search_customer);
		tv_function_settings_outstanding_money.setText(Language.bg_system_tips_function_outstanding_money);
		tv_function_settings_auto_select_box.setText(Language.bg_system_tips_function_auto_select_box);
		tv_function_settings_closed_door_detection.setText(Language.bg_system_tips_function_closed_door_detection);
		tv_function_settings_dropoff_all_book.setText(Language.bg_system_tips_function_dropoff_all_book);
		tv_function_settings_hot_cold.setText(Language.bg_system_tips_function_hot_cold);
		tv_function_settings_reg.setText(Language.bg_system_tips_function_reg);
		tv_function_settings_enable_q_board.setText(Language.bg_system_tips_function_enable_q_board);
		tv_function_settings_enable_reboot_recovery.setText(Language.bg_system_tips_function_reboot_recovery);
		tv_function_settings_front_device.setText(Language.bg_system_tips_function_front_device);
		tv_function_settings_mobile_country_code.setText(Language.bg_system_tips_function_mobile_country_code);
		tv_function_settings_super_password_prefix.setText(Language.bg_system_tips_function_super_password_prefix);
		tv_function_settings_default_title.setText(Language.bg_system_tips_function_main_page_title);

		tv_communication_port_settings.setText(Language.bg_system_tips_communication_port_settings);
		tv_communication_port_settings_locker.setText(Language.bg_system_tips_communication_locker);
		tv_communication_port_settings_coin.setText(Language.bg_system_tips_communication_coin);
		tv_communication_port_settings_cash.setText(Language.bg_system_tips_communication_cash);
		tv_communication_port_settings_change.setText(Language.bg_system_tips_communication_change);
		tv_communication_port_settings_pos.setText(Language.bg_system_tips_communication_pos);
		tv_communication_port_settings_fresh.setText(Language.bg_system_tips_communication_fresh);
		tv_communication_port_settings_print.setText(Language.bg_system_tips_communication_Print);

		tv_legacy_compatibility_settings.setText(Language.bg_system_tips_legacy_compatibility_settings);
		tv_legacy_compatibility_settings_server.setText(Language.bg_system_tips_legacy_compatibility_settings_server);
		tv_legacy_compatibility_settings_pos.setText(Language.bg_system_tips_legacy_compatibility_settings_pos);

		qrText.setText(Language.bg_system_qr_text);
		twoAuthText.setText(Language.bg_system_two_auth_text);
		termsText.setText(Language.terms_and_conditions);
		openWithoutPickupText.setText(Language.open_without_pickup_text);
		autoDoorOpenText.setText(Language.bg_system_door_open);
		doorClosePickupText.setText(Language.bg_system_door_close_pickup);
	}

	/**
	 * Binds the views, loads the current DataMgr values into them and attaches the listeners.
	 * Order matters in two places: each spinner gets its adapter before setSelection, and
	 * initLanguage runs last because it needs the label fields assigned above. It is called only
	 * from onCreate, after setContentView.
	 */
	public void initDlg() {
		llMain = findViewById(R.id.ll_main);
		hidden_layout_footer = findViewById(R.id.hidden_layout_footer);

		// This footer area is the touch target that reveals hidden_layout_footer on a double tap.
		middle_layout_footer = findViewById(R.id.middle_layuout);

		// Two ACTION_DOWN events less than DOUBLE_CLICK_TIME_DELTA apart count as a double tap.
		// lastClickTime is a field of this one listener instance, so the timing carries over
		// between touches.
		middle_layout_footer.setOnTouchListener(new View.OnTouchListener() {
			private long lastClickTime = 0;
			private static final long DOUBLE_CLICK_TIME_DELTA = 300; // 双击时间间隔阈值，单位：毫秒

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					long clickTime = System.currentTimeMillis();
					// Example: downs at 1000 ms and 1250 ms are 250 ms apart, under 300, so the
					// footer is revealed; downs at 1000 ms and 1400 ms are 400 ms apart and are
					// not. The first touch is compared with a lastClickTime of 0, so it never
					// counts.
					if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
						onDoubleClick(v);
					}
					// Updated on every down, not only after a detected double tap, so a third
					// quick tap is measured against the second.
					lastClickTime = clickTime;
				}
				// Returning true consumes every touch on this view, so the view's own
				// onTouchEvent, and any click handling that depends on it, never runs.
				return true;
			}

			private void onDoubleClick(View v) {
				// This only shows the footer. Nothing in this activity sets it back to hidden, so
				// it stays visible until the screen is created again.
				hidden_layout_footer.setVisibility(View.VISIBLE);
			}
		});

		// Tapping the background dismisses the soft keyboard, asking once for each of the mobile
		// prefix, super-password prefix, title and footer fields.
		llMain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is dismissed by window token, taken here from each field in turn.
				imm.hideSoftInputFromWindow(etMobileEx.getWindowToken(), 0);

				InputMethodManager imm1 =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(etSuperPwEx.getWindowToken(), 0);

				InputMethodManager imm2 =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(etMainPageTitle.getWindowToken(), 0);

				InputMethodManager imm3 =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm3.hideSoftInputFromWindow(etFooterText.getWindowToken(), 0);
			}
		});

		// One adapter over items is shared by all seven port spinners, so a position means the
		// same port in each. ArrayAdapter reports an item's position as its id, which save relies
		// on when it indexes items.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The currency spinner lists Constant.currencyUnit, and save reads its selected id back as
		// an index into that same array.
		ArrayAdapter<String> adapterCurrency = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constant.currencyUnit);
		adapterCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		txtSubTitle = findViewById(R.id.txt_sub_title);
		btnSave = findViewById(R.id.btn_save);

		tv_run_mode_setting = findViewById(R.id.tv_run_mode_setting);
		tv_run_mode_online_mode = findViewById(R.id.tv_run_mode_online_mode);

		tv_cabinet_type_settings = findViewById(R.id.tv_cabinet_type_settings);
		tv_cabinet_type_parcel = findViewById(R.id.tv_cabinet_type_parcel);
		tv_cabinet_type_key = findViewById(R.id.tv_cabinet_type_key);
		tv_cabinet_type_deposit = findViewById(R.id.tv_cabinet_type_deposit);

		tv_cabinet_type_deposit_fingerprint = findViewById(R.id.tv_cabinet_type_deposit_fingerprint);
		tv_cabinet_type_deposit_ic = findViewById(R.id.tv_cabinet_type_deposit_ic);
		tv_cabinet_type_deposit_scanner = findViewById(R.id.tv_cabinet_type_deposit_scanner);
		tv_cabinet_type_deposit_password = findViewById(R.id.tv_cabinet_type_deposit_password);
		tv_cabinet_type_deposit_pickup_code = findViewById(R.id.tv_cabinet_type_deposit_pickup_code);

		tv_cabinet_type_parcel_ic = findViewById(R.id.tv_cabinet_type_parcel_ic);
		tv_cabinet_type_parcel_scanner = findViewById(R.id.tv_cabinet_type_parcel_scanner);
		tv_cabinet_type_parcel_password = findViewById(R.id.tv_cabinet_type_parcel_password);
		tv_cabinet_type_parcel_dropoff_code = findViewById(R.id.tv_cabinet_type_parcel_dropoff_code);
		tv_cabinet_type_parcel_password_free = findViewById(R.id.tv_cabinet_type_parcel_password_free);

		tv_function_settings = findViewById(R.id.tv_function_settings);
		tv_function_settings_stripe_online_payment = findViewById(R.id.tv_function_settings_stripe_online_payment);
		tv_function_settings_currency_unit = findViewById(R.id.tv_function_settings_currency_unit);
		tv_function_settings_customer_info = findViewById(R.id.tv_function_settings_customer_info);
		tv_function_settings_search_client = findViewById(R.id.tv_function_settings_search_client);
		tv_function_settings_outstanding_money = findViewById(R.id.tv_function_settings_outstanding_money);
		tv_function_settings_auto_select_box = findViewById(R.id.tv_function_settings_auto_select_box);
		tv_function_settings_closed_door_detection = findViewById(R.id.tv_function_settings_closed_door_detection);
		tv_function_settings_dropoff_all_book = findViewById(R.id.tv_function_settings_dropoff_all_book);
		tv_function_settings_hot_cold = findViewById(R.id.tv_function_settings_hot_cold);
		tv_function_settings_reg = findViewById(R.id.tv_function_settings_reg);
		tv_function_settings_enable_q_board = findViewById(R.id.tv_function_settings_enable_q_board);
		tv_function_settings_enable_reboot_recovery = findViewById(R.id.tv_function_settings_enable_reboot_recovery);
		tv_function_settings_front_device = findViewById(R.id.tv_function_settings_front_device);
		tv_function_settings_mobile_country_code = findViewById(R.id.tv_function_settings_mobile_country_code);
		tv_function_settings_super_password_prefix = findViewById(R.id.tv_function_settings_super_password_prefix);
		tv_function_settings_default_title = findViewById(R.id.tv_function_settings_default_title);

		tv_communication_port_settings = findViewById(R.id.tv_communication_port_settings);
		tv_communication_port_settings_locker = findViewById(R.id.tv_communication_port_settings_locker);
		tv_communication_port_settings_coin = findViewById(R.id.tv_communication_port_settings_coin);
		tv_communication_port_settings_cash = findViewById(R.id.tv_communication_port_settings_cash);
		tv_communication_port_settings_change = findViewById(R.id.tv_communication_port_settings_change);
		tv_communication_port_settings_pos = findViewById(R.id.tv_communication_port_settings_pos);
		tv_communication_port_settings_fresh = findViewById(R.id.tv_communication_port_settings_fresh);
		tv_communication_port_settings_print = findViewById(R.id.tv_communication_port_settings_print);

		tv_legacy_compatibility_settings = findViewById(R.id.tv_legacy_compatibility_settings);
		tv_legacy_compatibility_settings_server = findViewById(R.id.tv_legacy_compatibility_settings_server);
		tv_legacy_compatibility_settings_pos = findViewById(R.id.tv_legacy_compatibility_settings_pos);

		qrText = findViewById(R.id.print_qr_button_status_text);
		twoAuthText = findViewById(R.id.two_auth_text);
		termsText = findViewById(R.id.tems_text);
		openWithoutPickupText = findViewById(R.id.btn_open_wo_pickup_text);
		autoDoorOpenText = findViewById(R.id.auto_door_open_text);
		doorClosePickupText = findViewById(R.id.door_close_pickup_text);

		btnReturn = findViewById(R.id.btn_Return);
		txtDownTime = findViewById(R.id.txt_downtime);
		txtDate = findViewById(R.id.txt_date);
		txtTime = findViewById(R.id.txt_time);

		btnRunMode = findViewById(R.id.btn_runmode);
		btnParcel = findViewById(R.id.btn_parcel);
        btnKey = findViewById(R.id.btn_key);
	    btnDeposit = findViewById(R.id.btn_deposit);
		btnEnableRebootRecovery = findViewById(R.id.btn_enable_reboot_recovery);
		btnEnableQBoard = findViewById(R.id.btn_enable_q_board);
		btnFrontDevice = findViewById(R.id.btn_front_device);
		btnEnableQr = findViewById(R.id.print_qr_button_status);
		btnEnableTwoAuth = findViewById(R.id.two_auth_status);
		btnEnableTerms = findViewById(R.id.tems_status);
		btnEnableAutoDoorOpen = findViewById(R.id.auto_door_open);
		btnEnableDoorClosePickup = findViewById(R.id.door_close_pickup);
		qrAlphaNumeric = findViewById(R.id.qr_alpha_numeric);
		btnQrMelvozoOnly = findViewById(R.id.btn_qr_melvozo_only);
		btnDuplicateQrRestrict = findViewById(R.id.btn_duplicate_qr_restrict);
		btnEnableLockerPicture = findViewById(R.id.btn_locker_picture);
		btnEnableOpenWithoutPickup = findViewById(R.id.btn_open_wo_pickup);
		btnEnableAltReturnBtn = findViewById(R.id.btn_alt_return);
		btnLocker = findViewById(R.id.btn_locker);
		btnCoin = findViewById(R.id.btn_coin);
		btnCash = findViewById(R.id.btn_cash);
		btnChange = findViewById(R.id.btn_change);
		btnPos = findViewById(R.id.btn_pos);
		btnFresh = findViewById(R.id.btn_fresh);
		btnPrint = findViewById(R.id.btn_print);
		btnStripePayment = findViewById(R.id.btn_stripe);
		btnEnableCustomerInfo = findViewById(R.id.btn_customer_info);
		btnSearchCustomer = findViewById(R.id.btn_search_customer);
		btnOutstandingMoney = findViewById(R.id.btn_outstanding_money);
		btnSelectBox = findViewById(R.id.btn_select_box);
		btnCloseDoorCheck = findViewById(R.id.btn_close_door_check);
		btnDropoffAllBook = findViewById(R.id.btn_dropoff_all_book);
		btnHotAndCold = findViewById(R.id.btn_hot_cold);
		btnReg = findViewById(R.id.btn_reg);

        spLocker = findViewById(R.id.sp_locker);
		spCoin = findViewById(R.id.sp_coin);
		spCash = findViewById(R.id.sp_cash);
		spChange = findViewById(R.id.sp_change);
		spPos = findViewById(R.id.sp_pos);
		spFresh = findViewById(R.id.sp_fresh);
		spPrint = findViewById(R.id.sp_print);
		spCurrencyUnit = findViewById(R.id.sp_currency_unit);

        btnDepositFinger = findViewById(R.id.btn_deposit_finger);
        btnDepositIC = findViewById(R.id.btn_deposit_ic);
        btnDepositPassword = findViewById(R.id.btn_deposit_password);
        btnDepositScanner = findViewById(R.id.btn_deposit_scan);
        btnDepositPickupCode = findViewById(R.id.btn_deposit_pickup_code);
        btnParcelIC = findViewById(R.id.btn_parcel_ic);
        btnParcelPassword = findViewById(R.id.btn_parcel_password);
        btnParcelScanner = findViewById(R.id.btn_parcel_scan);
        btnParcelDropoffCode = findViewById(R.id.btn_parcel_dropoff_code);
        btnParcelPasswordFree = findViewById(R.id.btn_parcel_password_free);

        btnLegacyServer = findViewById(R.id.btn_legacy_server);
		btnLegacyPOS = findViewById(R.id.btn_legacy_pos);

		etMobileEx = findViewById(R.id.et_mobile_ex);
		// The text fields start with the current DataMgr values, so saving without edits writes
		// the same text back, apart from trimming.
		etMobileEx.setText(DataMgr.defultMobilePre);

		etSuperPwEx = findViewById(R.id.et_super_pw_ex);
		etSuperPwEx.setText(DataMgr.defultSuperPwPre);

		etMainPageTitle = findViewById(R.id.et_default_title);
		etMainPageTitle.setText(DataMgr.defultTitle);

		etFooterText = findViewById(R.id.et_footer_text);
		etFooterText.setText(DataMgr.defaultFooterText);

		stripePkey = findViewById(R.id.stripe_public_key);
		stripePkey.setText(DataMgr.stripePKey);

		// Restores each spinner from its stored port string: select position 0 ("No"), then select
		// the index whose entry equals the stored value. continue does not end the loop, but the
		// entries are distinct, so at most one index matches. A stored "" or null, or a port not
		// in items, leaves "No" selected.
		spLocker.setAdapter(adapter);
		spLocker.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.lockerPort)) {
				spLocker.setSelection(i);
				continue;
			}
		}

		spCoin.setAdapter(adapter);
		spCoin.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.coinPort)) {
				spCoin.setSelection(i);
				continue;
			}
		}

		spCash.setAdapter(adapter);
		spCash.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.cashPort)) {
				spCash.setSelection(i);
				continue;
			}
		}

		// No setSelection(0) comes before this loop; with no match, spChange keeps whatever
		// position it has after setAdapter.
		spChange.setAdapter(adapter);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.changePort)) {
				spChange.setSelection(i);
				continue;
			}
		}

		spPos.setAdapter(adapter);
		spPos.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.posPort)) {
				spPos.setSelection(i);
				continue;
			}
		}

		spFresh.setAdapter(adapter);
		spFresh.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.freshPort)) {
				spFresh.setSelection(i);
				continue;
			}
		}

		spPrint.setAdapter(adapter);
		spPrint.setSelection(0);
		for(int i=0; i<items.length; i++) {
			if(items[i].equals(DataMgr.printPort)) {
				spPrint.setSelection(i);
				continue;
			}
		}
        // Same matching for the currency unit against Constant.currencyUnit; a stored value that
        // matches no entry leaves index 0 selected.
        spCurrencyUnit.setAdapter(adapterCurrency);
        spCurrencyUnit.setSelection(0);
        for(int i=0;i<Constant.currencyUnit.length;i++) {
            if(Constant.currencyUnit[i].equals(DataMgr.currencyUnit)) {
                spCurrencyUnit.setSelection(i);
                continue;
            }
        }

		// save validates and then persists. On a validation failure it returns early and the
		// screen stays open with the edits still on the controls.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});

		// Return leaves without saving, like the timeout: the edits on the controls are discarded
		// and DataMgr keeps its values.
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				countdownTime = MAX_TIME;
				finish();
				ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
			}
		});

		// The enable toggle for each serial device is separate from its port spinner; save stores
		// the flag and the port under separate INI keys, so a device can be enabled with port
		// "No".
		btnLocker.setChecked(DataMgr.EnableLocker);
		btnCoin.setChecked(DataMgr.EnableCoin);
		btnCash.setChecked(DataMgr.EnableCash);
		btnChange.setChecked(DataMgr.EnableChange);
		btnPos.setChecked(DataMgr.EnablePos);
		btnFresh.setChecked(DataMgr.EnableFresh);
		btnPrint.setChecked(DataMgr.EnablePrint);

        btnDepositFinger.setChecked(DataMgr.EnableDepositFinger);
        btnDepositIC.setChecked(DataMgr.EnableDepositIC);
		btnDepositScanner.setChecked(DataMgr.EnableDepositScan);
		btnDepositPassword.setChecked(DataMgr.EnableDepositPassword);
		btnDepositPickupCode.setChecked(DataMgr.EnableDepositPickupCode);
        btnParcelIC.setChecked(DataMgr.EnableParcelIC);
		btnParcelPassword.setChecked(DataMgr.EnableParcelPassword);
		btnParcelScanner.setChecked(DataMgr.EnableParcelScan);
        btnParcelDropoffCode .setChecked(DataMgr.EnableParcelDropoffCode );
        btnParcelPasswordFree.setChecked(DataMgr.EnableParcelPasswordFree);

		btnRunMode.setChecked(DataMgr.onlineRun);
		btnParcel.setChecked(DataMgr.EnableFuncParcel);

		// Parcel, key and deposit behave as a group: turning one on turns the other two off.
		// Turning one off changes nothing else, so all three can end up off. setChecked called
		// from code does not fire these click listeners, so the changes do not cascade.
		btnParcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isChecked already gives the new state here, because a ToggleButton flips itself
				// in performClick before it calls the click listener.
				if(btnParcel.isChecked()) {
					btnKey.setChecked(false);
					btnDeposit.setChecked(false);
				}
			}
		});

		// The initial states come straight from DataMgr without applying the group rule, so a
		// stored configuration with two functions on shows both until one of them is clicked.
		btnKey.setChecked(DataMgr.EnableFuncKey);
		btnKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(btnKey.isChecked()) {
					btnParcel.setChecked(false);
					btnDeposit.setChecked(false);
				}
			}
		});

		btnDeposit.setChecked(DataMgr.EnableFuncDesposit);
        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btnDeposit.isChecked()) {
                    btnKey.setChecked(false);
                    btnParcel.setChecked(false);
                }
            }
        });

		// Each remaining feature toggle is loaded from the DataMgr flag that save later writes
		// back from the same button.
		btnEnableRebootRecovery.setChecked(DataMgr.isInitHard);
		btnEnableQBoard.setChecked(DataMgr.EnableFoodBoard);
		btnFrontDevice.setChecked(DataMgr.EnableFrontDevice);
		btnEnableQr.setChecked(DataMgr.EnableQrButton);
		btnEnableTwoAuth.setChecked(DataMgr.EnableTwoAuthButton);
		btnEnableTerms.setChecked(DataMgr.EnableTerms);
		btnEnableAutoDoorOpen.setChecked(DataMgr.EnableAutoDoorOpen);
		btnEnableDoorClosePickup.setChecked(DataMgr.EnableDoorClosePickup);
		qrAlphaNumeric.setChecked(DataMgr.QrAlphaNumeric);
		btnQrMelvozoOnly.setChecked(DataMgr.QrMelvozoOnly);
		btnDuplicateQrRestrict.setChecked(DataMgr.DuplicateQrRestrict);
		btnEnableLockerPicture.setChecked(DataMgr.EnableLockerPicture);
		btnEnableOpenWithoutPickup.setChecked(DataMgr.EnableOpenWithoutPickup);
		btnEnableAltReturnBtn.setChecked(DataMgr.EnableAltReturnBtn);

		btnEnableRebootRecovery = findViewById(R.id.btn_enable_reboot_recovery);
		btnEnableQBoard = findViewById(R.id.btn_enable_q_board);
		btnFrontDevice = findViewById(R.id.btn_front_device);
		btnEnableQr = findViewById(R.id.print_qr_button_status);
		btnEnableAutoDoorOpen = findViewById(R.id.auto_door_open);
		btnEnableDoorClosePickup = findViewById(R.id.door_close_pickup);
		qrAlphaNumeric = findViewById(R.id.qr_alpha_numeric);
		btnQrMelvozoOnly = findViewById(R.id.btn_qr_melvozo_only);
		btnDuplicateQrRestrict = findViewById(R.id.btn_duplicate_qr_restrict);
		btnEnableLockerPicture = findViewById(R.id.btn_locker_picture);
		btnEnableOpenWithoutPickup = findViewById(R.id.btn_open_wo_pickup);
		btnEnableAltReturnBtn = findViewById(R.id.btn_alt_return);

		// Payment and customer toggles; save writes each one under its own ENABLE_FUNC_ key.
		btnStripePayment.setChecked(DataMgr.EnableStripePayment);
		btnEnableCustomerInfo.setChecked(DataMgr.EnableCustomerInfo);
		btnSearchCustomer.setChecked(DataMgr.EnableSearchCustomer);
		btnOutstandingMoney.setChecked(DataMgr.EnableOutstandingMoney);
		btnSelectBox.setChecked(DataMgr.EnableSelectBox);
		btnCloseDoorCheck.setChecked(DataMgr.EnableCloseDoorCheck);
		btnDropoffAllBook.setChecked(DataMgr.EnableDropoffAllBook);
		btnHotAndCold.setChecked(DataMgr.EnableHotAndCold);
		btnReg.setChecked(DataMgr.EnableEmployeeReg);

		btnLegacyServer.setChecked(DataMgr.EnableLegacyServer);
		btnLegacyPOS.setChecked(DataMgr.EnableLegacyPOS);
		initLanguage();
	}

	/**
	 * Validation order is mobile prefix first, then super-password prefix. Either failure shows a
	 * notice and returns before any DataMgr field or INI value changes. After both pass, every
	 * control is copied into DataMgr, written as INI keys and saved with one saveIniPara call, and
	 * the screen closes to BgMainActivity.
	 */
	public void save() {
		// The reset happens before validation, so even a rejected save gives the user a fresh
		// countdown.
		countdownTime = MAX_TIME;

        String mobile = etMobileEx.getText().toString().trim();
        // Only entries of two or more characters are checked; a single character such as "+" or
        // "7" passes unchanged. Example: "+40" passes, "40" fails the first check and "+4+0" fails
        // the second.
        if(mobile.length()>1) {
            // The first character must be "+".
            String pre = mobile.substring(0,1);
            if(!pre.equals("+")) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_mobile_country_code);
                return;
            }

            // lastIndexOf returns 0 only when the leading "+" is the only "+" in the string.
            if(mobile.lastIndexOf("+")!=0)
            {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_mobile_country_code);
                return;
            }
        }
        // An empty field falls back to "+40".
        if(mobile.isEmpty())
            mobile = "+40";

        // Kept aside until the super-password check passes. If that check fails, DataMgr still
        // holds the previous mobile prefix.
        String mobilePre = mobile;

        // The same local is reused for the super-password prefix; from here on mobile holds that
        // prefix and mobilePre holds the checked mobile prefix.
        mobile = etSuperPwEx.getText().toString().trim();
        // As with the mobile prefix, only two or more characters are validated, here with
        // FuncUtils.isNumber; an empty field falls back to "0629".
        if(mobile.length()>1) {
            if(!FuncUtils.isNumber(mobile)) {
                FuncUtils.showLongNoticeDlg(context, Language.prompt_invalid_supper_password_prefix);
                return;
            }
        }
        if(mobile.isEmpty())
            mobile = "0629";

		// Nothing below returns early, so DataMgr is updated in full. The INI writes further down
		// read these DataMgr fields, so this copy must happen before them.
		DataMgr.defultMobilePre = mobilePre;
		DataMgr.defultSuperPwPre = mobile;
        // Title and footer text are stored trimmed and without validation; an empty field stays an
        // empty string.
        DataMgr.defultTitle = etMainPageTitle.getText().toString().trim();
		DataMgr.defaultFooterText = etFooterText.getText().toString().trim();
		DataMgr.stripePKey = stripePkey.getText().toString().trim();
		// Each toggle's current state becomes the matching DataMgr flag, the in-memory values that
		// the INI writes below serialize.
		DataMgr.onlineRun = btnRunMode.isChecked();
		DataMgr.EnableFuncParcel = btnParcel.isChecked();
		DataMgr.EnableFuncKey = btnKey.isChecked();
		DataMgr.EnableFuncDesposit = btnDeposit.isChecked();
		DataMgr.isInitHard = btnEnableRebootRecovery.isChecked();
		DataMgr.EnableFoodBoard = btnEnableQBoard.isChecked();
		DataMgr.EnableFrontDevice = btnFrontDevice.isChecked();
		DataMgr.EnableQrButton = btnEnableQr.isChecked();
		DataMgr.EnableTwoAuthButton = btnEnableTwoAuth.isChecked();
		DataMgr.EnableTerms = btnEnableTerms.isChecked();
		DataMgr.EnableAutoDoorOpen = btnEnableAutoDoorOpen.isChecked();
		DataMgr.EnableDoorClosePickup = btnEnableDoorClosePickup.isChecked();
		DataMgr.QrAlphaNumeric = qrAlphaNumeric.isChecked();
		DataMgr.QrMelvozoOnly = btnQrMelvozoOnly.isChecked();
		DataMgr.DuplicateQrRestrict = btnDuplicateQrRestrict.isChecked();
		DataMgr.EnableLockerPicture = btnEnableLockerPicture.isChecked();
		DataMgr.EnableOpenWithoutPickup = btnEnableOpenWithoutPickup.isChecked();
		DataMgr.EnableAltReturnBtn = btnEnableAltReturnBtn.isChecked();
		DataMgr.EnableLocker = btnLocker.isChecked();
		DataMgr.EnableCoin = btnCoin.isChecked();
		DataMgr.EnableCash = btnCash.isChecked();
		DataMgr.EnableChange = btnChange.isChecked();
		DataMgr.EnablePos = btnPos.isChecked();
		DataMgr.EnableFresh = btnFresh.isChecked();
		DataMgr.EnablePrint = btnPrint.isChecked();

        DataMgr.EnableDepositPassword = btnDepositPassword.isChecked();
        DataMgr.EnableDepositFinger = btnDepositFinger.isChecked();
        DataMgr.EnableDepositIC = btnDepositIC.isChecked();
        DataMgr.EnableDepositScan = btnDepositScanner.isChecked();
        DataMgr.EnableDepositPickupCode = btnDepositPickupCode.isChecked();

        DataMgr.EnableParcelPassword = btnParcelPassword.isChecked();
        DataMgr.EnableParcelIC = btnParcelIC.isChecked();
        DataMgr.EnableParcelScan = btnParcelScanner.isChecked();
        DataMgr.EnableParcelDropoffCode = btnParcelDropoffCode.isChecked();
        DataMgr.EnableParcelPasswordFree = btnParcelPasswordFree.isChecked();

        DataMgr.EnableSelectBox = btnSelectBox.isChecked();
        DataMgr.EnableCloseDoorCheck = btnCloseDoorCheck.isChecked();
        DataMgr.EnableDropoffAllBook = btnDropoffAllBook.isChecked();
        DataMgr.EnableHotAndCold = btnHotAndCold.isChecked();
        DataMgr.EnableEmployeeReg = btnReg.isChecked();

		DataMgr.EnableStripePayment = btnStripePayment.isChecked();
		DataMgr.EnableCustomerInfo = btnEnableCustomerInfo.isChecked();
		DataMgr.EnableSearchCustomer = btnSearchCustomer.isChecked();
		DataMgr.EnableOutstandingMoney = btnOutstandingMoney.isChecked();

		DataMgr.EnableLegacyServer = btnLegacyServer.isChecked();
		DataMgr.EnableLegacyPOS = btnLegacyPOS.isChecked();

		// For an ArrayAdapter the selected item id equals the position, so it indexes items
		// directly. "No" becomes an empty string, so a disabled port is stored as "", and initDlg
		// shows it again as "No".
		String port = items[(int)spLocker.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.lockerPort = port;

		port = items[(int)spCoin.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.coinPort = port;

		port = items[(int)spCash.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.cashPort = port;

		port = items[(int)spChange.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.changePort = port;

		port = items[(int)spPos.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.posPort = port;

		port = items[(int)spFresh.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.freshPort = port;

		port = items[(int)spPrint.getSelectedItemId()];
		if(port.equals("No"))
			port="";
		DataMgr.printPort = port;

        // For the currency, an empty entry is replaced with "USD"; any other entry is stored as it
        // is.
        port = Constant.currencyUnit[(int)spCurrencyUnit.getSelectedItemId()];
        if(port.equals(""))
            port="USD";
        DataMgr.currencyUnit = port;

		// Booleans are written as "1" or "0". Each key string is the name the value is stored
		// under, so renaming one here stores the value under a different key.
		IniFileHelper.setValue("ONLINE_RUN_MODE", "" + (DataMgr.onlineRun?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_KEY", "" + (DataMgr.EnableFuncKey?1:0));
        IniFileHelper.setValue("ENABLE_FUNC_PAYCEL", "" + (DataMgr.EnableFuncParcel?1:0));
        IniFileHelper.setValue("ENABLE_FUNC_DESPOSIT", "" + (DataMgr.EnableFuncDesposit?1:0));
        IniFileHelper.setValue("ENABLE_INIT_HARD",""+(DataMgr.isInitHard?1:0));
		IniFileHelper.setValue("ENABLE_Q_BOARD",""+(DataMgr.EnableFoodBoard?1:0));
		// NEW_BOARD has no control on this screen; the current DataMgr.NewBoard value is written
		// back unchanged.
		IniFileHelper.setValue("NEW_BOARD",""+(DataMgr.NewBoard?1:0));
		IniFileHelper.setValue("ENABLE_FRONT_DEVICE",""+(DataMgr.EnableFrontDevice?1:0));
		IniFileHelper.setValue("ENABLE_QR_BUTTON",""+(DataMgr.EnableQrButton?1:0));
		IniFileHelper.setValue("ENABLE_TWO_AUTH_BUTTON",""+(DataMgr.EnableTwoAuthButton?1:0));
		IniFileHelper.setValue("ENABLE_TERMS_BUTTON",""+(DataMgr.EnableTerms?1:0));
		IniFileHelper.setValue("ENABLE_AUTO_DOOR_OPEN",""+(DataMgr.EnableAutoDoorOpen?1:0));
		IniFileHelper.setValue("ENABLE_DOOR_CLOSE_PICKUP",""+(DataMgr.EnableDoorClosePickup?1:0));
		IniFileHelper.setValue("QR_ALPHA_NUMERIC",""+(DataMgr.QrAlphaNumeric?1:0));
		IniFileHelper.setValue("QR_MELVOZO_ONLY",""+(DataMgr.QrMelvozoOnly?1:0));
		IniFileHelper.setValue("DUPLICATE_QR_RESTRICT",""+(DataMgr.DuplicateQrRestrict?1:0));
		IniFileHelper.setValue("ENABLE_LOCKER_PICTURE",""+(DataMgr.EnableLockerPicture?1:0));
		IniFileHelper.setValue("ENABLE_OPEN_WO_PICKUP",""+(DataMgr.EnableOpenWithoutPickup?1:0));
		IniFileHelper.setValue("ENABLE_ALT_RETURN_BTN",""+(DataMgr.EnableAltReturnBtn?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_STRIPE_PAYMENT", "" + (DataMgr.EnableStripePayment?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_CUSTOMER_INFO", "" + (DataMgr.EnableCustomerInfo?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_SEARCH_CUSTOMER", "" + (DataMgr.EnableSearchCustomer?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_OUTSTANDING_MONEY", "" + (DataMgr.EnableOutstandingMoney?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_SELECT_BOX", "" + (DataMgr.EnableSelectBox?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_CLOSE_DOOR_CHECK", "" + (DataMgr.EnableCloseDoorCheck?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_DROPOFF_ALL_BOOK", "" + (DataMgr.EnableDropoffAllBook?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_HOT_COLD", "" + (DataMgr.EnableHotAndCold?1:0));
		IniFileHelper.setValue("ENABLE_FUNC_EMPLOYEE_REG", "" + (DataMgr.EnableEmployeeReg?1:0));
		IniFileHelper.setValue("ENABLE_LEGACY_SERVER", "" + (DataMgr.EnableLegacyServer?1:0));
		IniFileHelper.setValue("ENABLE_LEGACY_POS", "" + (DataMgr.EnableLegacyPOS?1:0));
		IniFileHelper.setValue("ENABLE_LOCKER", ""+(DataMgr.EnableLocker?1:0));
		// Port values are stored as plain strings, "" when the spinner showed "No".
		IniFileHelper.setValue("LOCKER_PORT",DataMgr.lockerPort);
		IniFileHelper.setValue("ENABLE_COIN", ""+(DataMgr.EnableCoin?1:0));
		IniFileHelper.setValue("COIN_PORT",DataMgr.coinPort);
		IniFileHelper.setValue("ENABLE_CASH", ""+(DataMgr.EnableCash?1:0));
		IniFileHelper.setValue("CASH_PORT",DataMgr.cashPort);
		IniFileHelper.setValue("ENABLE_CHANGE", ""+(DataMgr.EnableChange?1:0));
		IniFileHelper.setValue("CHANGE_PORT",DataMgr.changePort);
		IniFileHelper.setValue("ENABLE_POS", ""+(DataMgr.EnablePos?1:0));
		IniFileHelper.setValue("POS_PORT",DataMgr.posPort);
		IniFileHelper.setValue("ENABLE_FRESH", ""+(DataMgr.EnableFresh?1:0));
		IniFileHelper.setValue("FRESH_PORT",DataMgr.freshPort);
		IniFileHelper.setValue("ENABLE_PRINT", ""+(DataMgr.EnablePrint?1:0));
		IniFileHelper.setValue("PRINT_PORT",DataMgr.printPort);
        IniFileHelper.setValue("CURRENCY_UNIT",DataMgr.currencyUnit);

        IniFileHelper.setValue("ENABLE_DEPOSIT_FINGER",""+(DataMgr.EnableDepositFinger?1:0));
        IniFileHelper.setValue("ENABLE_DEPOSIT_IC",""+(DataMgr.EnableDepositIC?1:0));
        IniFileHelper.setValue("ENABLE_DEPOSIT_SCAN", ""+(DataMgr.EnableDepositScan?1:0));
        IniFileHelper.setValue("ENABLE_DEPOSIT_PASSWORD", ""+(DataMgr.EnableDepositPassword?1:0));
        IniFileHelper.setValue("ENABLE_DEPOSIT_PICKUPCODE",""+(DataMgr.EnableDepositPickupCode?1:0));

        IniFileHelper.setValue("ENABLE_PARCEL_IC",""+(DataMgr.EnableParcelIC?1:0));
        IniFileHelper.setValue("ENABLE_PARCEL_SCAN", ""+(DataMgr.EnableParcelScan?1:0));
        IniFileHelper.setValue("ENABLE_PARCEL_PASSWORD", ""+(DataMgr.EnableParcelPassword?1:0));
        IniFileHelper.setValue("ENABLE_PARCEL_DROPOFFCODE",""+(DataMgr.EnableParcelDropoffCode?1:0));
        IniFileHelper.setValue("ENABLE_PARCEL_PASSWORDFREE",""+(DataMgr.EnableParcelPasswordFree?1:0));

        // The text settings are written from the DataMgr fields assigned above, so they carry the
        // trimmed and defaulted values rather than the raw field text.
        IniFileHelper.setValue("DEFAULT_MOBILE_EX", ""+DataMgr.defultMobilePre);
		IniFileHelper.setValue("DEFAULT_SUPPER_PASSWORD_EX", ""+DataMgr.defultSuperPwPre);
		IniFileHelper.setValue("DEFAULT_TITLE", ""+DataMgr.defultTitle);
		IniFileHelper.setValue("DEFAULT_FOOTER_TEXT", ""+DataMgr.defaultFooterText);

		IniFileHelper.setValue("STRIPE_P_KEY", ""+DataMgr.stripePKey);
        // saveIniPara runs once, after every key above has been set.
        IniFileHelper.saveIniPara();

        // Closes this screen and opens BgMainActivity, the same exit the Return button and the
        // timeout use.
        finish();
        ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
	}

	/**
	 * Resets the countdown and builds the screen. setContentView must come before initDlg because
	 * initDlg's findViewById calls search the layout it inflates.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
		ScreenUtils.getHeight(this.getApplicationContext());
        setContentView(R.layout.activity_bg_system);
        countdownTime = MAX_TIME;
        initDlg();
    }

    /**
     * Starts the tick. post queues the runnable to run right away rather than after one second, so
     * the first countdown step happens immediately.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        handler.post(runnable);
    }

    /**
     * Hides the keyboard for four text fields, dismisses any FuncUtils progress dialog and removes
     * the runnable, so no further ticks are scheduled while the screen is not visible; onStart
     * starts the tick again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMobileEx.getWindowToken(), 0);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSuperPwEx.getWindowToken(), 0);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMainPageTitle.getWindowToken(), 0);
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(stripePkey.getWindowToken(), 0);
        FuncUtils.hideProgressDialog();
        handler.removeCallbacks(runnable);
    }

    /**
     * Only logs; the tick is stopped in onStop, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    /**
     * Only logs the transition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    /**
     * Only logs the transition; the countdown and tick are not touched here.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Log.i(TAG, "onResume");
    }
}

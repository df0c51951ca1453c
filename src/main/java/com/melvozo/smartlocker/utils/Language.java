/*
 * Holds the text of the smart locker's customer, staff and admin screens as public static String
 * fields, so any code can read a label by field name without creating an object. Each field starts
 * with its initializer text, and setType later rewrites the fields in bulk for one of two
 * languages. It picks the language by comparing its argument with the codes held in en and ro, and
 * any argument matching neither selects Romanian; the chosen code is kept in type. All of this
 * state is shared and mutable, so a reader sees the new language only when it reads a field after
 * setType has returned. A String reference taken before the call still points at the old text.
 */
package com.melvozo.smartlocker.utils;

/**
 * Every member is static, so no instance is needed; the class works as one process-wide table of
 * texts plus the setType switch that refills it, and every reader sees the same current values.
 */
public class Language {
    /**
     * Flag read only by the English branch of setType, where it is compared against 1 just before
     * the staff login caption is settled. Having no initializer it is 0 until other code assigns
     * it, and because it is read at call time a change to it only matters on the next setType call
     * that selects English.
     */
    public static int customerDefine;
    /**
     * Code meaning English. With no initializer it is 0, so setType(0) selects English as long as
     * this field keeps its default. It is public and not final; assigning another number here
     * changes which argument setType treats as English, because the comparison reads this field on
     * every call rather than a fixed constant.
     */
    public static int en;
    /**
     * Code meaning Romanian, and also the fallback code: setType stores this value whenever its
     * argument equals neither en nor ro. Example: with en at 0 and ro at 1, setType(7) fails both
     * tests, stores 1, and then fills the Romanian texts.
     */
    public static int ro = 1;
    /**
     * Code of the active language. setType is the only method here that writes it, and it only
     * ever stores the current value of en or of ro. Assigning this field directly changes no text
     * at all; the String fields are refilled only inside setType.
     */
    public static int type = 1;

    // login
    public static String bg_password_sub_title = "Password";
    /**
     * Each initializer in this class is the text in force from class initialization until setType
     * first runs. After that, a field holds whatever the last setType branch assigned to it, and a
     * field that branch does not assign keeps its previous text, whether that came from its
     * initializer or from an earlier call.
     */
    public static String bg_login_btn_login = "Login";
    /**
     * Several fields carry the same words, as this one and bg_password_sub_title do. They stay
     * separate fields so that one screen's wording can change, in either language, without
     * changing another screen that happens to share the text today; merging them would tie the
     * screens together.
     */
    public static String bg_login_tips_password = "Password";
    public static String bg_login_key_confirm = "Confirm";
    public static String bg_login_sub_title = "Admin Login";
    /**
     * Caption for a back control. Both branches of setType assign it near the top of their block,
     * the Romanian branch right after its two dropoff code texts.
     */
    public static String bg_back_custom = "Back";

    // main
    public static String bg_sub_title = "System";
    /**
     * Captions of the admin menu buttons. Both branches of setType assign every one of these plus
     * bg_sub_title above them. bg_sub_title starts as "System", but the English branch writes
     * "Admin Menu" to it, so the admin title's wording changes once setType has run, even when
     * English is the language chosen.
     */
    public static String bg_btn_system = "System";
    public static String bg_btn_Order = "Order";
    public static String bg_btn_device = "Device";
    public static String bg_btn_locker = "Locker";
    public static String bg_btn_password = "Password";
    public static String bg_btn_language = "Language";
    public static String bg_btn_camera = "Camera";
    public static String bg_btn_picture = "Picture";
    public static String bg_btn_coin = "Coin";
    public static String bg_btn_cash = "Cash";
    public static String bg_btn_change = "Change";
    public static String bg_btn_pos = "POS";
    public static String bg_btn_fresh = "Fresh";
    public static String bg_btn_print = "Print";
    public static String bg_btn_finger = "Finger";
    public static String bg_btn_exit = "Exit";

    // device
    public static String bg_device_sub_title = "Device";
    /**
     * Device setup labels. "Server URL" is the same text in both languages, yet each branch still
     * assigns it, so the field is written on every call like its neighbours.
     */
    public static String bg_device_txt_server_url = "Server URL";
    public static String bg_device_txt_device_no = "Device No.";
    public static String bg_device_txt_device_password = "Device Password";
    public static String bg_device_btn_sync = "Sync Device";

    // locker
    public static String bg_locker_sub_title = "Locker";
    /**
     * Labels for single-door actions on the locker admin page. bg_locker_txt_door_no and
     * bg_locker_txt_tips_door_no hold the same text but are separate fields, so a field label and
     * its input hint can be worded apart in either language.
     */
    public static String bg_locker_txt_door_no = "Door No.";
    public static String bg_locker_txt_board_no = "Board No.";
    public static String bg_locker_txt_locker_no = "Locker No.";
    public static String bg_locker_txt_storage = "Storage";
    public static String bg_locker_txt_tips_door_no = "Door No.";
    public static String bg_locker_btn_open_locker = "Open Locker";
    public static String bg_locker_btn_check_locker = "Check Locker";
    public static String bg_locker_btn_set_empty = "Set Empty";
    public static String bg_locker_btn_set_full = "Set Full";
    public static String bg_locker_btn_open_all_empty = "Open All Empty";
    public static String bg_locker_btn_open_all_full = "Open All Full";
    public static String bg_locker_btn_set_all_empty = "Set All Empty";
    public static String bg_locker_btn_set_all_full = "Set All Full";
    /**
     * This caption, the overdue-only caption after it and orders_recall_text below form one group
     * that both branches of setType assign together inside their locker block. When adding a
     * recall choice, add its text to that block in both branches, or a language switch will leave
     * it in its initializer wording.
     */
    public static String bg_locker_btn_cancel_orders = "Waiting for pickup";
    public static String bg_locker_btn_cancel_orders_overdue = "Overdue Only";
    public static String bg_locker_key_confirm = "Confirm";
    /**
     * Has no bg_ prefix, but setType assigns it inside the locker block of each branch, next to
     * the two recall captions above, so look for it there rather than among the order texts. The
     * Romanian block sets it before those captions and the English block after them; the order
     * makes no difference.
     */
    public static String orders_recall_text = "Orders Recall";

    // fresh
    public static String bg_fresh_sub_title = "Fresh";
    /**
     * Labels for the fresh controller screen. Each temperature label has a tips twin with
     * identical text, so a field label and its hint can be reworded apart. No temperature or
     * controller number is checked in this class; the only ordering rule, close below open, exists
     * here just as the wording of prompt_invalid_value_set_controller.
     */
    public static String bg_fresh_txt_controller_no = "Controller No.";
    public static String bg_fresh_txt_close_t = "Close Temp";
    public static String bg_fresh_txt_open_t = "Open Temp";
    public static String bg_fresh_txt_cur_t = "Current Temp";
    public static String bg_fresh_txt_tips_controller_no = "Controller No.";
    public static String bg_fresh_txt_tips_close_t = "Close Temp";
    public static String bg_fresh_txt_tips_open_t = "Open Temp";
    public static String bg_fresh_txt_tips_cur_t = "Current Temp";
    public static String bg_fresh_btn_set = "Set";
    public static String bg_fresh_btn_check = "Check";

    // system
    public static String bg_system_sub_title = "System";
    public static String bg_system_btn_save = "Save";
    /**
     * First of four section headings on the system settings page. The Romanian branch assigns this
     * heading and three other "settings" headings the very same English words, so under Romanian
     * they still read in English; rewording one means editing both branches to keep the two
     * languages alike.
     */
    public static String bg_system_tips_runmode_settings = "Run mode settings";
    public static String bg_system_tips_online_mode = "Online mode";
    public static String bg_system_tips_cabinet_type_settings = "Cabinet type settings";
    public static String bg_system_tips_parcel = "Parcel";
    public static String bg_system_tips_key = "Key";
    public static String bg_system_tips_deposit = "Deposit";
    public static String bg_system_tips_deposit_fingerprint = "Fingerprint";
    public static String bg_system_tips_deposit_ic = "IC";
    public static String bg_system_tips_deposit_scanner = "Scanner";
    public static String bg_system_tips_deposit_password = "Password";
    public static String bg_system_tips_deposit_pickup_code = "Pick up code";
    public static String bg_system_tips_parcel_ic = "IC";
    public static String bg_system_tips_parcel_scanner = "Scanner";
    public static String bg_system_tips_parcel_password = "Password";
    /**
     * This initializer reads differently from the text the English branch of setType assigns to
     * the same field, so the caption changes on the first setType call that selects English.
     */
    public static String bg_system_tips_parcel_pickup_code = "Drop up code";
    public static String bg_system_tips_parcel_password_free = "Disable Login";
    public static String bg_system_tips_function_settings = "Function settings";
    public static String bg_system_tips_function_stripe = "Stripe online payment";
    public static String bg_system_tips_function_currency_unit = "Currency Unit";
    public static String bg_system_tips_function_customer_info = "Enable Customer";
    public static String bg_system_tips_function_search_customer = "Search Customer";
    public static String bg_system_tips_function_outstanding_money = "Outstanding money";
    public static String bg_system_tips_function_auto_select_box = "Box same size mode";
    public static String bg_system_tips_function_closed_door_detection = "Close door detection";
    public static String bg_system_tips_function_dropoff_all_book = "Dropoff all book box";
    public static String bg_system_tips_function_hot_cold = "Enable Hot/Cold box";
    public static String bg_system_tips_function_reg = "Enable employee register";
    public static String bg_system_tips_function_enable_q_board = "Enable q board";
    public static String bg_system_tips_function_reboot_recovery = "Enable reboot recovery";
    public static String bg_system_tips_function_front_device = "Front device";
    /**
     * The "+40" example in this label matches the example inside
     * prompt_invalid_mobile_country_code, and both branches of setType repeat it in their own
     * versions of the two texts, so four strings must change together when the example changes.
     */
    public static String bg_system_tips_function_mobile_country_code = "Mobile country code[Eg.: +40]";
    /**
     * Caption for the super password prefix setting. The digits-only rule appears in this class
     * only as the wording of prompt_invalid_supper_password_prefix; neither this label nor that
     * prompt checks any value.
     */
    public static String bg_system_tips_function_super_password_prefix = "Super password prefix[Eg.: 0629]";
    public static String bg_system_tips_function_main_page_title = "Main Page Title";
    public static String bg_system_tips_legacy_compatibility_settings = "Legacy compatibility settings";
    public static String bg_system_tips_legacy_compatibility_settings_server = "Legacy server";
    public static String bg_system_tips_legacy_compatibility_settings_pos = "Legacy POS settings";
    public static String bg_system_tips_communication_port_settings = "Communication port settings";
    /**
     * Port captions per attached device. They are separate from the admin menu captions with
     * similar words; under Romanian the coin caption here differs from bg_btn_coin, so the two
     * fields are not interchangeable.
     */
    public static String bg_system_tips_communication_locker = "Locker";
    public static String bg_system_tips_communication_coin = "Coin";
    public static String bg_system_tips_communication_cash = "Cash";
    public static String bg_system_tips_communication_change = "Change";
    public static String bg_system_tips_communication_pos = "Pos";
    public static String bg_system_tips_communication_fresh = "Fresh";
    public static String bg_system_tips_communication_Print = "Print";
    /**
     * These four toggle captions close the system block in both branches of setType. A new system
     * caption added to the class should also be assigned in both branches, otherwise a language
     * switch leaves it unchanged.
     */
    public static String bg_system_qr_text = "Show QR code button";
    public static String bg_system_two_auth_text = "2auth on pickup";
    public static String bg_system_door_open = "Auto door open";
    public static String bg_system_door_close_pickup = "Close door on pickup";


    // password
    public static String bg_password_txt_new_password1 = "New Password";
    /**
     * Labels for the new password and its confirmation. The prompts prompt_new_password_no_exitst,
     * prompt_confirm_password_no_exitst and prompt_new_confirm_must_be_same refer to these two
     * inputs; this class only supplies the words and compares nothing.
     */
    public static String bg_password_txt_new_password2 = "Confirm Password";
    public static String bg_password_btn_save = "Save";
    public static String bg_password_key_confirm = "Confirm";

    // language
    public static String bg_language_sub_title = "Language";

    // camera
    public static String bg_camera_sub_title = "Camera";
    /**
     * Camera screen texts. bg_camera_txt_caption and bg_camera_btn_catpion share the same text in
     * both languages but are separate fields, one for a label and one for a button.
     */
    public static String bg_camera_txt_video = "Video";
    public static String bg_camera_txt_caption = "Caption";
    public static String bg_camera_btn_catpion = "Caption";
    public static String bg_camera_btn_close = "Close";
    public static String bg_camera_btn_reopen = "Reopen";

    // picture
    public static String bg_picture_sub_title = "Picture";
    /**
     * Picture list texts. bg_picture_txt_caption repeats the camera caption wording, and both
     * branches of setType keep the two in step by assigning the same word to each.
     */
    public static String bg_picture_txt_list = "Order Picture List";
    public static String bg_picture_btn_delete = "delete";
    public static String bg_picture_btn_clear = "Clear";
    public static String bg_picture_txt_caption = "Caption";

    // order
    public static String bg_order_sub_title = "Order";
    /**
     * Order list texts. The tips fields end with a colon and no trailing space, unlike
     * staff_delivery_selectex_tips_name, so anything joined after them gets no separating space
     * from this text.
     */
    public static String bg_order_txt_list = "Order List";
    public static String bg_order_btn_view = "View";
    public static String bg_order_btn_recall = "Recall";
    public static String bg_order_btn_delete = "delete";
    public static String bg_order_btn_clear = "Clear";
    public static String bg_order_txt_tips_device_no = "Order No:";
    /**
     * Sits with the order labels despite its prefix, and setType assigns it inside the order block
     * of each branch.
     */
    public static String bg_dorder_txt_tips_box_no = "Box No:";
    public static String bg_order_txt_tips_time = "Drop Time:";
    public static String bg_order_txt_tips_pickup_code = "Pick up Code:";
    public static String bg_order_txt_tips_pickup_time = "Pick up Time:";

    // main
    public static String main_btn_Delivery = "Deposit";
    /**
     * One of three main screen buttons, with main_btn_Delivery and main_btn_Staff_Login. In the
     * English branch of setType the staff login caption is the only text whose assignment depends
     * on a condition, the customerDefine flag.
     */
    public static String main_btn_Pickup = "Pick Up";
    public static String main_btn_Staff_Login = "Drop off";
    /**
     * Ends with a colon and a space, so a phone number joined after it reads apart from the label;
     * the Romanian version in setType keeps the same trailing space and must keep it for the same
     * reason.
     */
    public static String main_txt_help = "Help Phone Number: ";
    /**
     * Status words; both branches assign the same two words in both languages, so they read
     * identically under either language.
     */
    public static String main_txt_online = "Online";
    public static String main_txt_offline = "Offline";
    public static String main_txt_title = "We value your time";

    // staff login
    public static String bg_delivery_login_btn_login = "Login";
    /**
     * Staff login captions. The dropoff code pair at the end of this group is assigned first in
     * the Romanian block and after the other login texts in the English block; each line is an
     * independent assignment, so that order has no effect on the result.
     */
    public static String bg_delivery_login_btn_scan = "Scan";
    public static String bg_delivery_login_btn_ic = "IC";
    public static String bg_delivery_login_btn_password = "Password";
    public static String bg_delivery_login_tips_user = "Please Enter Mobile/Email";
    public static String bg_delivery_login_tips_password = "Please Enter Password";
    public static String bg_delivery_login_btn_dropoff_code = "Dropoff Code";
    public static String bg_delivery_login_tips_dropoff_code = "Please Enter Dropoff Code";

    // delivery user page
    public static String bg_delivery_reg_btn_login = "Confirm";
    /**
     * The leading asterisk is part of the stored text in both languages; nothing in this class
     * adds or strips it, so any new translation must include it itself.
     */
    public static String bg_delivery_reg_txt_id = "*ID";
    public static String bg_delivery_reg_txt_name = "*Name";
    public static String bg_delivery_reg_txt_password = "*Password";
    public static String bg_delivery_reg_txt_mobile = "*Mobile";
    public static String bg_delivery_reg_txt_email = "*Email";
    public static String bg_delivery_reg_txt_card = "*Card";

    // staff_delivery_user_recall
    public static String bg_delivery_recall_btn_retrieve = "Retrieve";
    /**
     * Recall list labels with the same English words as the order labels above, kept as their own
     * fields so the recall and order screens can be worded apart.
     */
    public static String bg_delivery_recall_txt_tips_device_no = "Order No:";
    public static String bg_delivery_recall_txt_tips_box_no = "Box No:";
    public static String bg_delivery_recall_txt_tips_time = "Drop Time:";
    public static String bg_delivery_recall_txt_tips_mobile = "Mobile:";
    public static String bg_delivery_recall_txt_tips_email = "Email:";



    // select_customer
    public static String select_customer_btn_search = "Search";
    /**
     * Customer search captions and labels. The name, mobile and email tips end in a colon with no
     * space, and both branches reassign each of them.
     */
    public static String select_customer_btn_select = "Select";
    public static String select_customer_tv_no_order = "No Customer";
    public static String select_customer_txt_tips_address = "Address:";
    public static String select_customer_txt_tips_name = "Name:";
    public static String select_customer_txt_tips_mobile = "Mobile:";
    public static String select_customer_txt_tips_email = "Email:";


    // staff_delivery_select_box
    public static String deposit_select_box_context_title_tips = "Please select box";
    /**
     * Box size captions. The numeric suffixes run from smallest to largest, tips1 to tips4, and
     * both branches of setType keep that order; keep it when adding or rewording sizes so a suffix
     * still names the same size in both languages.
     */
    public static String deposit_select_box_tips = "Size";
    public static String deposit_select_box_tips1 = "Small";
    public static String deposit_select_box_tips2 = "medium";
    public static String deposit_select_box_tips3 = "Large";
    public static String deposit_select_box_tips4 = "X Large";
    public static String deposit_select_box_available = "Available";
    /**
     * Type and size prompts plus the three box type captions, numbered 1 to 3 as normal, hot and
     * cold. The English branch of setType assigns them in their own block right after
     * deposit_select_box_available.
     */
    public static String deposit_select_box_tv_type_tips = "Please Select Box Type";
    public static String deposit_select_box_tv_size_tips = "Please Select Box Size";
    public static String deposit_select_box_deposit_tv_type_1_tips = "Normal";
    public static String deposit_select_box_deposit_tv_type_2_tips = "Hot";
    public static String deposit_select_box_deposit_tv_type_3_tips = "Cold";


    // staff_delivery_type
    public static String deposit_type_context_title_tips = "Dropoff Items";
    /**
     * Choices on the dropoff type screen: tips1 names parcels and tips2 names keys, in both
     * languages.
     */
    public static String deposit_type_tips1 = "Desposit Parcels";
    public static String deposit_type_tips2 = "Return Keys";

    // staff_delivery_reg_type
    public static String deposit_reg_type_context_title_tips = "Please select deposit type";
    /**
     * Deposit method captions numbered 1 to 5 in the same order as retrieve_type_tips1 to 5:
     * password, IC, fingerprint, QR code, pick up code. Keep the two lists aligned in both
     * branches when a method is added or moved, so each suffix names the same method on the
     * deposit and pickup sides.
     */
    public static String deposit_reg_type_tips1 = "Password";
    public static String deposit_reg_type_tips2 = "IC";
    public static String deposit_reg_type_tips3 = "Fingerprint";
    public static String deposit_reg_type_tips4 = "QR Code";
    public static String deposit_reg_type_tips5 = "Pick up Code";


    // staff_delivery_reg_pw
    public static String deposit_reg_pw_context_title_tips = "Please enter pick up password";
    /**
     * The six-digit length appears only in this text and in retrieve_pw_tips; nothing in this
     * class enforces it, so changing the required length also means changing the wording of both
     * fields in both branches.
     */
    public static String deposit_reg_pw_tips1 = "Pick up password   (Please Enter 6 Digits)";
    public static String deposit_reg_pw_key_confirm = "Confirm";

    // staff_delivery_reg_ic
    public static String deposit_reg_ic_context_title_tips = "Please swipe your card";
    /**
     * Prompts for registering a card, reading keys, scanning a QR code and registering a
     * fingerprint; each branch of setType assigns all four together.
     */
    public static String deposit_read_ic_context_title_tips = "Please swipe your keys";
    public static String deposit_reg_code_context_title_tips = "Please scan your QR code";
    public static String deposit_reg_finger_context_title_tips = "Please register the fingerprint";


    // staff_delivery_payment_type
    public static String deposit_payment_type_context_title_tips = "Thank you for your payment";
    /**
     * Payment method captions numbered 1 to 5: coin, cash, POS, online and built-in. The payment
     * screens below each repeat the pair "Payment Amount" and "Current Amount" in fields of their
     * own.
     */
    public static String deposit_payment_type_tips1 = "Coin";
    public static String deposit_payment_type_tips2 = "Cash";
    public static String deposit_payment_type_tips3 = "Pos";
    public static String deposit_payment_type_tips4 = "Online";
    public static String deposit_payment_type_tips5 = "Built-In";
    public static String deposit_payment_type_payment_tips = "Payment Amount";
    public static String deposit_payment_type_payment_type_tips = "Please select payment type";

    // staff_delivery_payment_coin
    public static String deposit_payment_coin_context_title_tips = "Coin Payment";
    /**
     * Coin screen texts. The English titles carry no currency, while the Romanian branch writes a
     * currency marker into each payment title, so a currency change means editing those strings by
     * hand.
     */
    public static String deposit_payment_coin_payment_tips = "Payment Amount";
    public static String deposit_payment_coin_current_tips = "Current Amount";

    // staff_delivery_payment_cash
    public static String deposit_payment_cash_context_title_tips = "Cash Payment";
    public static String deposit_payment_cash_payment_tips = "Payment Amount";
    public static String deposit_payment_cash_current_tips = "Current Amount";

    // staff_delivery_payment_pos
    public static String deposit_payment_pos_context_title_tips = "Pos Payment";
    public static String deposit_payment_pos_payment_tips = "Payment Amount";
    public static String deposit_payment_pos_current_tips = "Current Amount";

    // staff_delivery_payment_online
    public static String deposit_payment_online_context_title_tips = "Online Payment";
    public static String deposit_payment_online_payment_tips = "Payment Amount";
    public static String deposit_payment_online_current_tips = "Current Amount";

    // staff_delivery_open_door
    public static String deposit_open_door_context_title_tips = "Please drop off parcels";
    /**
     * Texts shown while the door is open for a drop off. The two again fields form a prompt and a
     * button caption for reopening the door.
     */
    public static String deposit_open_door_tips = "The locker is opened";
    public static String deposit_open_door_close_tips = "Please drop off parcels and close door";
    public static String deposit_open_door_again_tips = "Cabinet door not open?";
    public static String deposit_open_door_again = "Open it again";

    /**
     * Stands apart from the open-door group here, but both branches of setType assign it right
     * after the reopen pair.
     */
    public static String deposit_remember_door_tips = "Password deposit must remember the cabinet door number";

    // staff_delivery_result
    public static String deposit_result_context_title_tips = "Thank You";
    /**
     * Result screen texts after a deposit. Main and Continue are the two button captions, mirrored
     * on the pickup side by retrieve_result_Main and retrieve_result_Continue.
     */
    public static String deposit_result_tips = "Your order is being processed.";
    public static String deposit_result_Main = "Home";
    public static String deposit_result_Continue = "Continue";


    // staff_retrieve_type
    public static String retrieve_type_context_title_tips = "Please select pick up type";
    /**
     * Pickup method captions in the same order as deposit_reg_type_tips1 to 5. The English branch
     * writes "QR Code" to tips4 while the initializer reads "QR code", so that capital letter
     * changes on the first English setType call.
     */
    public static String retrieve_type_tips1 = "Password";
    public static String retrieve_type_tips2 = "IC";
    public static String retrieve_type_tips3 = "Fingerprint";
    public static String retrieve_type_tips4 = "QR code";
    public static String retrieve_type_tips5 = "Pick up code";

    // staff_retrieve_pw
    public static String retrieve_pw_context_title_tips = "Please verify password";
    /**
     * Carries the same six-digit wording as deposit_reg_pw_tips1; retrieve_pw_tips1 below is the
     * door number label.
     */
    public static String retrieve_pw_tips = "Pick up password   (Please Enter 6 Digits)";
    public static String retrieve_pw_tips1 = "Door No.";
    public static String retrieve_pw_key_confirm = "Confirm";


    // staff_retrieve_ic
    public static String retrieve_ic_context_title_tips = "Please verify the card";
    /**
     * Verification prompts for card, fingerprint and pick up code. In English the plain and
     * _custom versions of the code prompt hold identical text, while in Romanian they differ in
     * their last word, so a choice between the two fields only shows on screen under Romanian.
     */
    public static String retrieve_finger_context_title_tips = "Please verify the fingerprint";
    public static String retrieve_code_ex_context_title_tips = "Please verify pick up code";
    public static String retrieve_code_ex_context_title_tips_custom = "Please verify pick up code";

    /**
     * Prompt and confirm caption for entering or scanning the pick up code; both branches assign
     * them right after the code prompts.
     */
    public static String retrieve_pcode_ex_tips1 = "Please enter or scan the pick up code";
    public static String retrieve_pcode_ex_key_confirm = "Confirm";

    // modify and withoutpickup
    public static String retrieve_code_context_title_tips = "Please verify QR code";
    public static String retrieve_wo_pickup_context_title_tips = "Modify content or pickup";
    public static String retrieve_wo_pickup_context_tips = "Please chose option";
    public static String retrieve_wo_pickup_btn_wo = "Open without pickup content";
    public static String retrieve_wo_pickup_btn_with = "Pickup content and release the box";

    // staff_retrieve_open_door
    public static String retrieve_open_door_context_title_tips = "Please pick up parcels";
    /**
     * Open-door texts on the pickup side, paired with the deposit_open_door fields on the drop off
     * side.
     */
    public static String retrieve_open_door_tips = "The locker is opened";
    public static String retrieve_open_door_close_tips = "Please pick up parcels and close door";

    // staff_retrieve_result
    public static String retrieve_result_context_title_tips = "Thank You";
    /**
     * Closing texts of the pickup flow, mirroring the deposit_result fields.
     */
    public static String retrieve_result_tips = "See you next time.";
    public static String retrieve_result_Main = "Home";
    public static String retrieve_result_Continue = "Continue";


    // staff_delivery_parcel
    public static String deposit_parcel_context_title_tips = "Tracking Number";
    /**
     * Tracking number texts; tips1 asks for the number to be entered or scanned.
     */
    public static String deposit_parcel_tips1 = "Enter or Scan the tracking number";
    public static String deposit_parcel_confirm = "Confirm";

    // staff_delivery_money
    public static String deposit_money_context_title_tips = "Payment";
    /**
     * Outstanding money entry texts; both branches assign the title, the hint and the confirm
     * caption together.
     */
    public static String deposit_money_tips1 = "Please inputs money outstanding from guest";
    public static String deposit_money_confirm = "Confirm";

    // staff_delivery_receiver
    public static String deposit_receiver_context_title_tips = "Order # & Customer Info";
    /**
     * Receiver info texts. The three hints describe the inputs, and tips0 to tips2 label order
     * number, mobile and email in that order.
     */
    public static String deposit_receiver_context_edit_mobile_hint = "Please enter or scan mobile number";
    public static String deposit_receiver_context_edit_email_hint = "Please enter or scan email";
    public static String deposit_receiver_context_edit_order_hint = "Please enter or scan order #";
    public static String deposit_receiver_tips0 = "Order #";
    public static String deposit_receiver_tips1 = "Mobile";
    public static String deposit_receiver_tips2 = "Email";
    public static String deposit_receiver_confirm = "Confirm";
    public static String deposit_receiver_Search = "Search";



    // staff_delivery_select_exchange
    public static String staff_delivery_selectex_tips_name = "Name: ";
    /**
     * Both labels end with a space, so a name or balance joined after them stays apart from the
     * label. The Romanian amount label also carries a currency marker inside its text.
     */
    public static String staff_delivery_selectex_tips_amount = "Balance : ";
    public static String staff_delivery_selectex_btn_delivery_recharge = "Recharge";
    public static String staff_delivery_selectex_btn_delivery_package = "Delivery Packages";
    public static String staff_delivery_selectex_btn_delivery_book = "Book & Delivery Packages";
    public static String staff_delivery_selectex_btn_delivery_key = "Delivery Keys";
    public static String staff_delivery_selectex_btn_retrieve = "Retrieve";

    // exception prompt
    public static String prompt_open_locker_fail = "Open locker fail";
    /**
     * Error and status prompts. prompt_openning ends with a colon and a space, so a value joined
     * after it reads apart from the word.
     */
    public static String prompt_open_locker_sucess = "Open locker success";
    public static String prompt_check_locker_fail = "Check locker fail";
    public static String prompt_invalid_door_no = "Invalid Door No.";
    public static String prompt_locker_close = "Locker Close";
    public static String prompt_locker_open = "Locker Open";
    public static String prompt_openning = "Openning: ";
    public static String prompt_no_order_recall = "No order to recall";
    public static String prompt_qr_duplicate_restrict = "There is already a deposit for this QR code";
    public static String prompt_function_disable = "The function has been disabled, please contact the administrator";
    public static String prompt_fingerprint_dectect_failed = "Fingerprint detect failed, please try again";
    public static String prompt_no_empty_box = "All boxes are used! Wait for a box to become free and try again.";
    public static String prompt_communication_error = "Communication Error";
    public static String prompt_payment_failed = "Payment failed, please try again or contact the administrator";
    public static String prompt_device_disabled = "The device has been disabled. Please contact administrator";
    public static String prompt_device_offline = "The device has been offline. Please contact administrator";
    public static String prompt_no_camera = "No Camera";
    public static String prompt_invalid_controller_no = "Invalid Controller No.";
    /**
     * The ordering rule, off below on, lives only in this wording; nothing in this class compares
     * temperatures. The Romanian version states the same rule in terms of close and open
     * temperatures.
     */
    public static String prompt_invalid_value_set_controller = "Invalid Value, Please Confirm [Off Temp < On Temp]";
    public static String prompt_set_controller_Low_temp_fail = "Set Controller to Low Temp OFF fail";
    public static String prompt_set_controller_High_temp_fail = "Set Controller to High Temp ON fail";
    public static String prompt_set_controller_temp_success = "Set Controller Temp success";
    /**
     * These three prompts describe the two inputs labelled by bg_password_txt_new_password1 and
     * bg_password_txt_new_password2.
     */
    public static String prompt_new_password_no_exitst = "New Password Not Exist";
    public static String prompt_confirm_password_no_exitst = "Confirm Password Not Exist";
    public static String prompt_new_confirm_must_be_same = "New Password and Confirm Password must be the same";
    public static String prompt_operation_completed = "Operation completed";
    public static String prompt_invalid_mobile_country_code = "Invalid Mobile Country Code, e.g. : +40";
    public static String prompt_invalid_supper_password_prefix = "Invalid Super Password Prefix. Only numbers are supported";


    /**
     * Before any setType call, terms_accept and terms_decline hold the same text that the Romanian
     * branch assigns, while terms_and_conditions holds the English text; either branch of setType
     * replaces all three.
     */
    public static  String terms_accept = "Accepta";
    public static  String terms_decline = "Refuza";
    public static  String terms_and_conditions = "Terms and Conditions";

    /**
     * Assigned as the last line of each branch of setType.
     */
    public static  String open_without_pickup_text = "Open without pickup";


    /**
     * Switches the language-dependent fields to one language. It first turns the argument into a
     * stored code, then branches on that stored code rather than on the argument, and rewrites the
     * texts with plain assignments. Nothing is returned or thrown, and calling it twice with the
     * same argument writes the same strings again. en, ro and customerDefine are read as they are
     * at the moment of the call, so earlier changes to them take effect here.
     */
    public static void setType(int type) {
        // The parameter has the same name as the field, so the field must be reached as
        // Language.type; a bare type in this method means the argument. Example: setType(0) with
        // en still at 0 passes the first test and stores 0.
        if (type == Language.en || type == Language.ro) {
            Language.type = type;
        } else {
            // Any other code falls back to Romanian. Example: setType(-3) stores the value of ro,
            // 1, and the test below then picks the Romanian block.
            Language.type = Language.ro;
        }

        // Tests the stored field rather than the argument, so an unknown argument already mapped
        // to ro lands in this branch and not in the English one.
        if (Language.type == Language.ro) {

            // Each line in this block is an independent assignment, so their order has no effect.
            // A field this block does not assign keeps its previous text, either its initializer
            // or what an earlier English call wrote; a field added to the class must be assigned
            // in both blocks to switch with the language.
            bg_delivery_login_btn_dropoff_code = "Cod depunere";
            bg_delivery_login_tips_dropoff_code = "Introduceti codul de depunere";


            bg_back_custom = "Inapoi";

            // login
            bg_login_sub_title = "Autentificare Admin";
            // Login screen texts. The admin login button and the staff login button in the staff
            // block get the same Romanian word but stay separate fields.
            bg_login_tips_password = "Parola";
            bg_login_btn_login = "Autentificare";
            bg_login_key_confirm = "Confirma";

            // main menu
            bg_sub_title = "Meniu Admin";
            // Admin menu captions. Several, such as POS, Fresh, Print and Finger, keep English
            // words in this branch, but they are still assigned so that this block writes the same
            // menu fields as the English one.
            bg_btn_system = "Sistem";
            bg_btn_Order = "Comanda";
            bg_btn_device = "Dispozitiv";
            bg_btn_locker = "Locker";
            bg_btn_password = "Parola";
            bg_btn_language = "Limba";
            bg_btn_camera = "Camera video";
            bg_btn_picture = "Imagine";
            bg_btn_coin = "Moneda";
            bg_btn_cash = "Cash";
            bg_btn_change = "Rest";
            bg_btn_pos = "POS";
            bg_btn_exit = "Iesire";
            bg_btn_fresh = "Fresh";
            bg_btn_print = "Print";
            bg_btn_finger = "Finger";

            // device
            bg_device_sub_title = "Dispozitiv";
            bg_device_txt_server_url = "Server URL";
            bg_device_txt_device_no = "Numar dispozitiv";
            bg_device_txt_device_password = "Parola dispozitiv";
            bg_device_btn_sync = "Sincronizare dispozitiv";

            // locker
            bg_locker_sub_title = "Locker";
            bg_locker_txt_door_no = "Numar usa";
            bg_locker_txt_board_no = "Numar tableta";
            bg_locker_txt_locker_no = "Numar Locker";
            bg_locker_txt_storage = "Stocare";
            bg_locker_txt_tips_door_no = "Numar usa";
            bg_locker_btn_open_locker = "Deschidere Locker";
            bg_locker_btn_check_locker = "Verificare Locker";
            bg_locker_btn_set_empty = "setare liber";
            bg_locker_btn_set_full = "setare ocupat";
            bg_locker_btn_open_all_empty = "Deschidere toate libere";
            bg_locker_btn_open_all_full = "Deschidere toate ocupate";
            bg_locker_btn_set_all_empty = "Setare toate libere";
            bg_locker_btn_set_all_full = "Setare toate ocupate";
            // Set before the two recall captions here, while the English block sets it after them;
            // the result is the same either way.
            orders_recall_text = "Anulare comenzi";
            bg_locker_btn_cancel_orders = "Anulare toate comenzile active";
            bg_locker_btn_cancel_orders_overdue = "Anulare comenzi expirate";
            bg_locker_key_confirm = "Confirma";

            // fresh
            bg_fresh_sub_title = "Fresh";
            bg_fresh_txt_controller_no = "Numar controler";
            bg_fresh_txt_close_t = "Temperatura inchidere";
            bg_fresh_txt_open_t = "Temperatura deschidere";
            bg_fresh_txt_cur_t = "Temperatura curenta";
            bg_fresh_txt_tips_controller_no = "Numar controler";
            bg_fresh_txt_tips_close_t = "Temperatura inchidere";
            bg_fresh_txt_tips_open_t = "Temperatura deschidere";
            bg_fresh_txt_tips_cur_t = "Temperatura curenta";
            bg_fresh_btn_set = "Setare";
            bg_fresh_btn_check = "Verificare";

            // system
            bg_system_sub_title = "Sistem";
            bg_system_btn_save = "Salveaza";
            // These settings headings get the same English words as in the English block, so under
            // Romanian they still appear in English.
            bg_system_tips_runmode_settings = "Run mode settings";
            bg_system_tips_online_mode = "Mod Online";
            bg_system_tips_cabinet_type_settings = "Cabinet type settings";
            bg_system_tips_parcel = "Colet";
            bg_system_tips_key = "Key";
            bg_system_tips_deposit = "Depozit";
            bg_system_tips_deposit_fingerprint = "Amprenta digitala";
            bg_system_tips_deposit_ic = "IC";
            bg_system_tips_deposit_scanner = "Scanner";
            bg_system_tips_deposit_password = "Parola";
            bg_system_tips_deposit_pickup_code = "Cod ridicare";
            bg_system_tips_function_settings = "Function settings";
            bg_system_tips_function_stripe = "Plata online";
            bg_system_tips_function_search_customer = "Cautare client";
            bg_system_tips_function_outstanding_money = "Outstanding money";
            bg_system_tips_function_auto_select_box = "Mod toate usile identice";
            bg_system_tips_function_closed_door_detection = "Detectare inchidere usa";
            bg_system_tips_function_enable_q_board = "Activare  q board";
            bg_system_tips_function_reboot_recovery = "Activare reboot recovery";
            bg_system_tips_function_front_device = "Dispozitiv frontal";
            bg_system_tips_function_mobile_country_code = "Prefix mobil[Eg.: +40]";
            bg_system_tips_function_super_password_prefix = "Super password prefix[Eg.: 0629]";
            // Contains non-ASCII letters written directly in the source, like the next two lines,
            // so the file must be compiled with its real encoding for these texts to come out
            // right.
            bg_system_tips_legacy_compatibility_settings = "Setări de compatibilitate";
            bg_system_tips_legacy_compatibility_settings_server = "Server legacy";
            bg_system_tips_legacy_compatibility_settings_pos = "Setări legacy POS";
            bg_system_tips_communication_port_settings = "Communication port settings";
            bg_system_tips_communication_locker = "Locker";
            bg_system_tips_communication_coin = "Fise";
            bg_system_tips_communication_cash = "Cash";
            bg_system_tips_communication_change = "Rest";
            bg_system_tips_communication_pos = "Pos";
            bg_system_tips_communication_fresh = "Fresh";
            bg_system_tips_communication_Print = "Print";
            // Romanian versions of the four toggle captions that close the system block.
            bg_system_qr_text= "Tiparire cod QR";
            bg_system_two_auth_text= "2auth la ridicare";
            bg_system_door_open= "Deschidere automata usi";
            bg_system_door_close_pickup= "Inchidere usa la ridicare";

            // password
            bg_password_sub_title = "Parola";
            bg_password_txt_new_password1 = "Parola noua";
            bg_password_txt_new_password2 = "Confirmare parola";
            bg_password_btn_save = "Salveaza";
            bg_password_key_confirm = "Confirma";

            // language
            bg_language_sub_title = "Limba";

            // camera
            bg_camera_sub_title = "Camera video";
            bg_camera_txt_video = "Video";
            // The camera caption label and button receive the same Romanian word, and the picture
            // caption below receives it too, keeping the three in step.
            bg_camera_txt_caption = "Pozeaza";
            bg_camera_btn_reopen = "Redeschidere";
            bg_camera_btn_close = "Inchide";
            bg_camera_btn_catpion = "Pozeaza";

            // picture
            bg_picture_sub_title = "Poza";
            bg_picture_txt_list = "Organizeaza lista poze";
            bg_picture_txt_caption = "Pozeaza";
            bg_picture_btn_delete = "Sterge";
            bg_picture_btn_clear = "Anuleaza";

            // order
            bg_order_sub_title = "Comenzi";
            bg_order_txt_list = "Lista comenzi";
            bg_order_btn_view = "Vizualizare";
            bg_order_btn_recall = "Rechemare";
            bg_order_btn_delete = "Sterge";
            bg_order_btn_clear = "Anuleaza";
            bg_order_txt_tips_device_no = "Comanda nr:";
            bg_dorder_txt_tips_box_no = "Nr cutie:";
            bg_order_txt_tips_time = "Data depunere:";
            bg_order_txt_tips_pickup_code ="Cod ridicare:";
            bg_order_txt_tips_pickup_time = "Data ridicare:";

            //main
            main_btn_Delivery = "Depozit";
            main_btn_Pickup = "Ridicare";
            main_btn_Staff_Login = "Depunere";
            main_txt_help = "Numar telefon asistenta: ";
            main_txt_online = "Online";
            main_txt_offline = "Offline";
            main_txt_title = "Iti pretuim timpul";

            // staff login
            bg_delivery_login_btn_login = "Autentificare";
            bg_delivery_login_btn_scan = "Scanare";
            bg_delivery_login_btn_ic = "IC";
            bg_delivery_login_btn_password = "Parola";
            bg_delivery_login_tips_user = "Introduceti Mobil/Email";
            bg_delivery_login_tips_password = "Introduceti parola";

            // delivery user page
            bg_delivery_reg_btn_login = "Confirmare";
            bg_delivery_reg_txt_id = "*ID";
            bg_delivery_reg_txt_name = "*Nume";
            bg_delivery_reg_txt_password = "*Parola";
            bg_delivery_reg_txt_mobile = "*Mobil";
            bg_delivery_reg_txt_email = "*Email";
            bg_delivery_reg_txt_card = "*Card";

            // staff_delivery_user_recall
            bg_delivery_recall_btn_retrieve = "Preluare";
            bg_delivery_recall_txt_tips_device_no = "Nr. Comanda";
            bg_delivery_recall_txt_tips_box_no = "Nr. cutie";
            bg_delivery_recall_txt_tips_time = "Data depozitare";
            bg_delivery_recall_txt_tips_mobile = "Mobil:";
            bg_delivery_recall_txt_tips_email = "Email:";


            // select customer
            select_customer_btn_search = "Cauta";
            select_customer_btn_select = "Selecteaza";
            select_customer_tv_no_order = "Client negasit";
            select_customer_txt_tips_address = "Adresa:";
            select_customer_txt_tips_name = "Nume:";
            select_customer_txt_tips_mobile = "Mobil:";
            select_customer_txt_tips_email = "Email:";



            // staff_delivery_select_box
            deposit_select_box_context_title_tips = "Selecteaza tipul de box";
            // Romanian size captions in the same smallest-to-largest order as the initializers.
            deposit_select_box_tips = "Tip cutie";
            deposit_select_box_tips1 = "Mic";
            deposit_select_box_tips2 = "Mediu";
            deposit_select_box_tips3 = "Mare";
            deposit_select_box_tips4 = "Foarte mare";
            deposit_select_box_available = "Disponibil";

            // staff_delivery_reg_type
            deposit_reg_type_context_title_tips = "Selecteaza metoda de autentificare";
            deposit_reg_type_tips1 = "Parola";
            deposit_reg_type_tips2 = "IC";
            deposit_reg_type_tips3 = "amprenta digitala";
            deposit_reg_type_tips4 = "cod QR";
            deposit_reg_type_tips5 = "cod ridicare";

            // staff_delivery_type
            deposit_type_context_title_tips = "Ridicare obiect";
            deposit_type_tips1 = "Depozitare colete";
            deposit_type_tips2 = "Returnare";


            // staff_delivery_reg_pw
            deposit_reg_pw_context_title_tips = "Introdu parola de preluare";
            // Repeats the six-digit count in Romanian, matching retrieve_pw_tips assigned further
            // down this block.
            deposit_reg_pw_tips1 = "Parola de preluare (te rugam sa introduci cele 6 cifre)";
            deposit_reg_pw_key_confirm = "Confirma";

            // staff_delivery_reg_ic
            deposit_reg_ic_context_title_tips = "Te rugam sa introduci cardul bancar";
            deposit_read_ic_context_title_tips = "Va rugam scanati tag-ul";
            deposit_reg_code_context_title_tips = "Scanati codul QR";
            deposit_reg_finger_context_title_tips = "Va rugam sa inregistrati amprenta";


            // staff_delivery_payment_type
            deposit_payment_type_context_title_tips = "Multumim pentru plata";
            deposit_payment_type_tips1 = "Moneda";
            deposit_payment_type_tips2 = "Cash";
            deposit_payment_type_tips3 = "Pos";
            deposit_payment_type_tips4 = "Online";
            deposit_payment_type_tips5 = "Built-In";
            deposit_payment_type_payment_tips = "Suma de plata";
            deposit_payment_type_payment_type_tips = "Te rugam selecteaza tipul de plata";

            // staff_delivery_payment_coin
            deposit_payment_coin_context_title_tips = "Plata monede(RON)";
            deposit_payment_coin_payment_tips = "Suma de plata";
            deposit_payment_coin_current_tips = "Suma introdusa";

            // staff_delivery_payment_cash
            deposit_payment_cash_context_title_tips = "Plata Cash(RON)";
            deposit_payment_cash_payment_tips = "Suma de plata";
            deposit_payment_cash_current_tips = "Suma introdusa";

            // staff_delivery_payment_pos
            deposit_payment_pos_context_title_tips = "Plata Pos($)";
            deposit_payment_pos_payment_tips = "Suma de plata";
            deposit_payment_pos_current_tips = "Suma introdusa";

            // staff_delivery_payment_online
            deposit_payment_online_context_title_tips = "Plata Online(RON)";
            deposit_payment_online_payment_tips = "Suma de plata";
            deposit_payment_online_current_tips = "Suma introdusa";


            // staff_delivery_open_door
            deposit_open_door_context_title_tips = "Te rugam sa introduci coletul";
            deposit_open_door_tips = "Locker-ul e deschis";
            deposit_open_door_close_tips = "Te rugam sa introduci coletul si sa inchizi usa! Pastrati QR code-ul pentru ridicare! Multumim!";

            deposit_open_door_again_tips = "Usa nu se deschide?";
            deposit_open_door_again = "Deschide din nou";
            deposit_remember_door_tips =  "Va rugam sa memorati numarul cutiei si parola";


            // staff_delivery_result
            deposit_result_context_title_tips = "Multumim!";
            deposit_result_tips = "Comanda ta este procesata";
            deposit_result_Main = "Acasa";
            deposit_result_Continue = "Continuare";


            // staff_retrieve_type
            retrieve_type_context_title_tips = "Te rugam selecteaza tipul de preluare";
            retrieve_type_tips1 = "Parola";
            retrieve_type_tips2 = "IC";
            retrieve_type_tips3 = "Amprenta digitala";
            retrieve_type_tips4 = "Cod QR";
            retrieve_type_tips5 = "Codul de ridicare";

            // staff_retrieve_pw
            retrieve_pw_context_title_tips = "Te rugam sa verifici parola";
            retrieve_pw_tips = "Parola de ridicare (te rugam sa introduci cele 6 cifre)";
            retrieve_pw_tips1 = "Nr. Usa";
            retrieve_pw_key_confirm = "Confirma";

            // staff_retrieve_ic
            retrieve_ic_context_title_tips = "Te rugam sa verifici cardul";
            retrieve_finger_context_title_tips = "Te rugam sa verifici amprenta digitala";
            retrieve_code_ex_context_title_tips = "Scanati codul QR sau introduceti codul de ridicare";
            retrieve_code_ex_context_title_tips_custom = "Scanati codul QR sau introduceti codul de depunere";

            retrieve_pcode_ex_tips1 = "Te rugam sa introduci sau sa scanezi codul de ridicare";
            retrieve_pcode_ex_key_confirm = "Confirma";

            // modify and withoutpickup
            retrieve_code_context_title_tips = "Te rugam sa verifici codul QR";
            retrieve_wo_pickup_context_title_tips = "Modific\u0103 con\u021binut sau ridic\u0103";
            retrieve_wo_pickup_context_tips = "Alege o op\u021biune";
            retrieve_wo_pickup_btn_wo = "Deschide f\u0103r\u0103 a ridica con\u021binut";
            retrieve_wo_pickup_btn_with = "Ridic\u0103 con\u021binut \u0219i elibereaz\u0103 c\u0103su\u021ba";

            // staff_retrieve_open_door
            retrieve_open_door_context_title_tips = "Te rugam sa ridici coletele";
            retrieve_open_door_tips = "Locker-ul e deschis";
            retrieve_open_door_close_tips = "Te rugam sa ridici coletul! Multumim!";

            // staff_retrieve_result
            retrieve_result_context_title_tips = "Multumim!";
            retrieve_result_tips = "Ne vedem data viitoare!";
            retrieve_result_Main = "Acasa";
            retrieve_result_Continue = "Continuare";



            // staff_delivery_parcel
            deposit_parcel_context_title_tips = "Numarul de colet";
            deposit_parcel_tips1 = "Indrodu sau scaneaza numarul de colet";
            deposit_parcel_confirm = "Confirmare";

            //staff_Delivery_money
            deposit_money_context_title_tips = "Plata";
            deposit_money_tips1 = "Te rugam sa introduci suma de plata ";
            deposit_money_confirm = "Confirmare";

            // staff_delivery_receiver
            deposit_receiver_context_title_tips = "Informatii destinatar";
            deposit_receiver_context_edit_mobile_hint = "V\u0103 rug\u0103m s\u0103 introduce\u021bi sau s\u0103 scana\u021bi num\u0103rul de telefon mobil\n";
            deposit_receiver_context_edit_email_hint = "V\u0103 rug\u0103m s\u0103 introduce\u021bi sau s\u0103 scana\u021bi e-mailul";
            deposit_receiver_context_edit_order_hint = "Introduce\u021bi sau scana\u021bi comanda #";
            deposit_receiver_tips1 = "Mobil";
            deposit_receiver_tips2 = "Email";
            deposit_receiver_confirm = "Confirmare";
            deposit_receiver_Search = "Cauta";


            // staff_delivery_select_exchange
            staff_delivery_selectex_tips_name = "Nume: ";
            staff_delivery_selectex_tips_amount = "Balanta(RON): ";
            staff_delivery_selectex_btn_delivery_recharge = "Reincarcare";
            staff_delivery_selectex_btn_delivery_package = "Colete de livrare";
            staff_delivery_selectex_btn_delivery_key = "Taste de livrare";
            staff_delivery_selectex_btn_retrieve = "Preluare";


            // exception prompt
            prompt_open_locker_fail = "Deschiderea dulapului esueaza";
            prompt_open_locker_sucess = "Deschidere dulap cu succes";
            prompt_check_locker_fail = "Verificati dulapul esuat";
            prompt_invalid_door_no = "Numarul usii invalid.";
            prompt_locker_close = "Locker Close";
            prompt_locker_open = "Dulapul deschis";
            prompt_openning = "Deschidere: ";
            prompt_no_order_recall = "Nici o comanda de anulat";
            // Escaped in the same way as the receiver hints above.
            prompt_qr_duplicate_restrict = "Exist\u0103 deja o depunere pentru acest cod QR";
            prompt_function_disable = "Functia a fost dezactivata, va rugam sa contactati administratorul";
            prompt_fingerprint_dectect_failed = "Detectarea amprentei nu a reusit, incercati din nou";
            prompt_no_empty_box = "Toate cusetele sunt ocupate! Asteptati eliberarea unei cusete si incercati din nou.";
            prompt_communication_error = "Eroare de comunicare";
            prompt_payment_failed = "Plata nu s-a efectuat, incercati din nou sau contactati administratorul";
            prompt_device_disabled = "Dispozitivul a fost dezactivat. Va rugam sa contactati administratorul";
            prompt_device_offline = "Dispozitivul a fost offline. Va rugam sa contactati administratorul";
            prompt_no_camera = "Nicio camera";
            prompt_invalid_controller_no = "Nr. controler invalid.";
            // Romanian wording of the temperature ordering rule; as in English, the rule is only
            // text here.
            prompt_invalid_value_set_controller = "Valoare invalida, va rugam sa confirmati [Close Temp < Open Temp]";
            prompt_set_controller_Low_temp_fail = "Setarea temperaturii a esuat";
            prompt_set_controller_High_temp_fail = "Setarea temperaturii a esuat";
            prompt_set_controller_temp_success = "Setare temperatura succes";
            prompt_new_password_no_exitst = "Parola nu exista";
            prompt_confirm_password_no_exitst = "Confirmati ca parola nu exista";
            prompt_new_confirm_must_be_same = "Parola noua si Confirmare parola trebuie sa fie identice";
            prompt_operation_completed = "Operatiune finalizata";
            prompt_invalid_mobile_country_code = "Prefix mobil invalid, de ex. : +40";
            prompt_invalid_supper_password_prefix = "Prefix superparola invalid. Sunt acceptate doar numere";

            // Romanian terms texts; the first two equal the initializer values of terms_accept and
            // terms_decline.
            terms_accept = "Accepta";
            terms_decline = "Refuza";
            terms_and_conditions = "Termeni si conditii";

            // Last assignment of the Romanian block; setType returns right after the else block is
            // skipped.
            open_without_pickup_text = "Deschide fara ridicare";


        }
        else {

            // Reached only when the stored code equals en after the fallback above. It assigns
            // English text to the fields, so after an English call every field this block writes
            // no longer shows Romanian, whatever ran before.
            bg_back_custom = "Back";


            // login
            bg_login_sub_title = "Admin Login";
            bg_login_tips_password = "Password";
            bg_login_btn_login = "Login";
            bg_login_key_confirm = "Confirm";

            // main menu
            bg_sub_title = "Admin Menu";
            bg_btn_system = "System";
            bg_btn_Order = "Order";
            bg_btn_device = "Device";
            bg_btn_locker = "Locker";
            bg_btn_password = "Password";
            bg_btn_language = "Language";
            bg_btn_camera = "Camera";
            bg_btn_picture = "Picture";
            bg_btn_coin = "Coin";
            bg_btn_cash = "Cash";
            bg_btn_change = "Change";
            bg_btn_pos = "POS";
            bg_btn_fresh = "Fresh";
            bg_btn_print = "Print";
            bg_btn_finger= "Finger";
            bg_btn_exit = "Exit";

            // device
            bg_device_sub_title = "Device";
            bg_device_txt_server_url = "Server URL";
            bg_device_txt_device_no = "Device No.";
            bg_device_txt_device_password = "Device Password";
            bg_device_btn_sync = "Sync Device";


            // locker
            bg_locker_sub_title = "Locker";
            bg_locker_txt_door_no = "Door No.";
            bg_locker_txt_board_no = "Board No.";
            bg_locker_txt_locker_no = "Locker No.";
            bg_locker_txt_storage = "Storage";
            bg_locker_txt_tips_door_no = "Door No.";
            bg_locker_btn_open_locker = "Open Locker";
            bg_locker_btn_check_locker = "Check Locker";
            bg_locker_btn_set_empty = "Set Empty";
            bg_locker_btn_set_full = "Set Full";
            bg_locker_btn_open_all_empty = "Open All Empty";
            bg_locker_btn_open_all_full = "Open All Full";
            bg_locker_btn_set_all_empty = "Set All Empty";
            bg_locker_btn_set_all_full = "Set All Full";
            orders_recall_text = "Orders Recall";
            bg_locker_btn_cancel_orders = "Waiting for pickup";
            bg_locker_btn_cancel_orders_overdue = "Overdue Only";
            bg_locker_key_confirm = "Confirm";

            // fresh
            bg_fresh_sub_title = "Fresh";
            bg_fresh_txt_controller_no = "Controller No.";
            bg_fresh_txt_close_t = "Close Temp";
            bg_fresh_txt_open_t = "Open Temp";
            bg_fresh_txt_cur_t = "Current Temp";
            bg_fresh_txt_tips_controller_no = "Controller No.";
            bg_fresh_txt_tips_close_t = "Close Temp";
            bg_fresh_txt_tips_open_t = "Open Temp";
            bg_fresh_txt_tips_cur_t = "Current Temp";
            bg_fresh_btn_set = "Set";
            bg_fresh_btn_check = "Check";

            // system
            bg_system_sub_title = "System";
            bg_system_btn_save = "Save";
            bg_system_tips_runmode_settings = "Run mode settings";
            bg_system_tips_online_mode = "Online mode";
            bg_system_tips_cabinet_type_settings = "Cabinet type settings";
            bg_system_tips_parcel = "Parcel";
            bg_system_tips_key = "Key";
            bg_system_tips_deposit = "Deposit";
            bg_system_tips_deposit_fingerprint = "Fingerprint";
            bg_system_tips_deposit_ic = "IC";
            bg_system_tips_deposit_scanner = "Scanner";
            bg_system_tips_deposit_password = "Password";
            bg_system_tips_deposit_pickup_code = "Pick up code";
            bg_system_tips_parcel_ic = "IC";
            bg_system_tips_parcel_scanner = "Scanner";
            bg_system_tips_parcel_password = "Password";
            // The text here differs from this field's initializer, so the caption changes on the
            // first English call.
            bg_system_tips_parcel_pickup_code = "Drop off code";
            bg_system_tips_parcel_password_free = "Disable Login";
            bg_system_tips_function_settings = "Function settings";
            bg_system_tips_function_stripe = "Stripe online payment";
            // This block also assigns captions whose initializers already hold the same English
            // words, such as currency unit and customer info, so an English call leaves them
            // reading the same.
            bg_system_tips_function_currency_unit = "Currency Unit";
            bg_system_tips_function_customer_info = "Enable Customer";
            bg_system_tips_function_search_customer = "Search Customer";
            bg_system_tips_function_outstanding_money = "Outstanding money";
            bg_system_tips_function_auto_select_box = "Box same size mode";
            bg_system_tips_function_closed_door_detection = "Close door detection";
            bg_system_tips_function_dropoff_all_book = "Dropoff all book box";
            bg_system_tips_function_hot_cold = "Enable Hot/Cold box";
            bg_system_tips_function_reg = "Enable employee register";
            bg_system_tips_function_enable_q_board = "Enable q board";
            bg_system_tips_function_reboot_recovery = "Enable reboot recovery";
            bg_system_tips_function_front_device = "Front device";
            bg_system_tips_function_mobile_country_code = "Mobile country code[Eg.: +40]";
            bg_system_tips_function_super_password_prefix = "Super password prefix[Eg.: 0629]";
            bg_system_tips_function_main_page_title = "Main Page Title";
            bg_system_tips_legacy_compatibility_settings = "Legacy compatibility settings";
            bg_system_tips_legacy_compatibility_settings_server = "Legacy server";
            bg_system_tips_legacy_compatibility_settings_pos = "Legacy POS settings";
            bg_system_tips_communication_port_settings = "Communication port settings";
            bg_system_tips_communication_locker = "Locker";
            bg_system_tips_communication_coin = "Coin";
            bg_system_tips_communication_cash = "Cash";
            bg_system_tips_communication_change = "Change";
            bg_system_tips_communication_pos = "Pos";
            bg_system_tips_communication_fresh = "Fresh";
            bg_system_tips_communication_Print = "Print";
            bg_system_qr_text= "Show QR code button";
            bg_system_two_auth_text= "2auth on pickup";
            bg_system_door_open= "Auto door open";
            bg_system_door_close_pickup= "Close door on pickup";

            // password
            bg_password_sub_title = "Password";
            bg_password_txt_new_password1 = "New Password";
            bg_password_txt_new_password2 = "Confirm Password";
            bg_password_btn_save = "Save";
            bg_password_key_confirm = "Confirm";

            // language
            bg_language_sub_title = "Language";

            // camera
            bg_camera_sub_title = "Camera";
            bg_camera_txt_video = "Video";
            bg_camera_txt_caption = "Caption";
            bg_camera_btn_reopen = "Reopen";
            bg_camera_btn_close = "Close";
            bg_camera_btn_catpion = "Caption";

            // picture
            bg_picture_sub_title = "Picture";
            bg_picture_txt_list = "Order Picture List";
            bg_picture_txt_caption = "Caption";
            bg_picture_btn_delete = "delete";
            bg_picture_btn_clear = "Clear";

            // order
            bg_order_sub_title = "Order";
            bg_order_txt_list = "Order List";
            bg_order_btn_view = "View";
            bg_order_btn_recall = "Recall";
            bg_order_btn_delete = "delete";
            bg_order_btn_clear = "Clear";
            bg_order_txt_tips_device_no = "Order No:";
            bg_dorder_txt_tips_box_no = "Box No:";
            bg_order_txt_tips_time = "Drop Time:";
            bg_order_txt_tips_pickup_code ="Pick up Code:";
            bg_order_txt_tips_pickup_time = "Pick up Time:";

            //main
            main_btn_Delivery = "Deposit";
            main_btn_Pickup = "Pick Up";
            main_btn_Staff_Login = "Drop off";
            // Runs after the unconditional assignment on the line before, so when customerDefine
            // equals 1 this assignment is the one that remains.
            if(customerDefine == 1) {
                main_btn_Staff_Login = "Drop off";
            }
            main_txt_help = "Help Phone Number: ";
            main_txt_online = "Online";
            main_txt_offline = "Offline";
            main_txt_title = "We value your time";

            // staff login
            bg_delivery_login_btn_login = "Login";
            bg_delivery_login_btn_scan = "Scan";
            bg_delivery_login_btn_ic = "IC";
            bg_delivery_login_btn_password = "Password";
            bg_delivery_login_tips_user = "Please Enter Mobile/Email";
            bg_delivery_login_tips_password = "Please Enter Password";

            // The dropoff code pair, which the Romanian block assigns first, comes here after the
            // other staff login texts; the position has no effect.
            bg_delivery_login_btn_dropoff_code = "Dropoff Code";
            bg_delivery_login_tips_dropoff_code = "Please Enter Dropoff Code";

            // delivery user page
            bg_delivery_reg_btn_login = "Confirm";
            bg_delivery_reg_txt_id = "*ID";
            bg_delivery_reg_txt_name = "*Name";
            bg_delivery_reg_txt_password = "*Password";
            bg_delivery_reg_txt_mobile = "*Mobile";
            bg_delivery_reg_txt_email = "*Email";
            bg_delivery_reg_txt_card = "*Card";

            // staff_delivery_user_recall
            bg_delivery_recall_btn_retrieve = "Retrieve";
            bg_delivery_recall_txt_tips_device_no = "Order No:";
            bg_delivery_recall_txt_tips_box_no = "Box No:";
            bg_delivery_recall_txt_tips_time = "Drop Time:";
            bg_delivery_recall_txt_tips_mobile = "Mobile:";
            bg_delivery_recall_txt_tips_email = "Email:";


            // select customer
            select_customer_btn_search = "Search";
            select_customer_btn_select = "Select";
            select_customer_tv_no_order = "No Customer";
            select_customer_txt_tips_address = "Address:";
            select_customer_txt_tips_name = "Name:";
            select_customer_txt_tips_mobile = "Mobile:";
            select_customer_txt_tips_email = "Email:";


            // staff_delivery_select_box
            deposit_select_box_context_title_tips = "Please select box";
            deposit_select_box_tips = "Size";
            deposit_select_box_tips1 = "Small";
            deposit_select_box_tips2 = "medium";
            deposit_select_box_tips3 = "Large";
            deposit_select_box_tips4 = "X Large";
            deposit_select_box_available = "Available";

            // The box type and size prompts and the three type captions are assigned in this
            // block, right after the size captions.
            deposit_select_box_tv_type_tips = "Please Select Box Type";
            deposit_select_box_tv_size_tips = "Please Select Box Size";
            deposit_select_box_deposit_tv_type_1_tips = "Normal";
            deposit_select_box_deposit_tv_type_2_tips = "Hot";
            deposit_select_box_deposit_tv_type_3_tips = "Cold";

            // staff_delivery_reg_type
            deposit_reg_type_context_title_tips = "Please select deposit type";
            deposit_reg_type_tips1 = "Password";
            deposit_reg_type_tips2 = "IC";
            deposit_reg_type_tips3 = "Fingerprint";
            deposit_reg_type_tips4 = "QR Code";
            deposit_reg_type_tips5 = "Pick up Code";

            // staff_delivery_type
            deposit_type_context_title_tips = "Dropoff Items";
            deposit_type_tips1 = "Desposit Parcels";
            deposit_type_tips2 = "Return Keys";

            // staff_delivery_reg_pw
            deposit_reg_pw_context_title_tips = "Please enter pick up password";
            deposit_reg_pw_tips1 = "Pick up password   (Please Enter 6 Digits)";
            deposit_reg_pw_key_confirm = "Confirm";

            // staff_delivery_reg_ic
            deposit_reg_ic_context_title_tips = "Please swipe your card";
            deposit_read_ic_context_title_tips = "Please swipe your keys";
            deposit_reg_code_context_title_tips = "Please scan your QR code";
            deposit_reg_finger_context_title_tips = "Please register the fingerprint";


            // staff_delivery_payment_type
            deposit_payment_type_context_title_tips = "Thank you for your payment";
            deposit_payment_type_tips1 = "Coin";
            deposit_payment_type_tips2 = "Cash";
            deposit_payment_type_tips3 = "Pos";
            deposit_payment_type_tips4 = "Online";
            deposit_payment_type_tips5 = "Built-In";
            deposit_payment_type_payment_tips = "Payment Amount";
            deposit_payment_type_payment_type_tips = "Please select payment type";

            // staff_delivery_payment_coin
            deposit_payment_coin_context_title_tips = "Coin Payment";
            deposit_payment_coin_payment_tips = "Payment Amount";
            deposit_payment_coin_current_tips = "Current Amount";

            // staff_delivery_payment_cash
            deposit_payment_cash_context_title_tips = "Cash Payment";
            deposit_payment_cash_payment_tips = "Payment Amount";
            deposit_payment_cash_current_tips = "Current Amount";

            // staff_delivery_payment_pos
            deposit_payment_pos_context_title_tips = "Pos Payment";
            deposit_payment_pos_payment_tips = "Payment Amount";
            deposit_payment_pos_current_tips = "Current Amount";

            // staff_delivery_payment_online
            deposit_payment_online_context_title_tips = "Online Payment";
            deposit_payment_online_payment_tips = "Payment Amount";
            deposit_payment_online_current_tips = "Current Amount";


            // staff_delivery_open_door
            deposit_open_door_context_title_tips = "Please drop off parcels";
            deposit_open_door_tips = "The locker is opened";
            deposit_open_door_close_tips = "Please drop off parcels and close door";
            deposit_open_door_again_tips = "Cabinet door not open?";
            deposit_open_door_again = "Open it again";
            deposit_remember_door_tips = "Password deposit must remember the cabinet door number";


            // staff_delivery_result
            deposit_result_context_title_tips = "Thank You";
            deposit_result_tips = "Your order is being processed.";
            deposit_result_Main = "Home";
            deposit_result_Continue = "Continue";


            // staff_retrieve_type
            retrieve_type_context_title_tips = "Please select pick up type";
            retrieve_type_tips1 = "Password";
            retrieve_type_tips2 = "IC";
            retrieve_type_tips3 = "Fingerprint";
            // Writes "QR Code" with a capital C, unlike this field's initializer.
            retrieve_type_tips4 = "QR Code";
            retrieve_type_tips5 = "Pick up code";

            // staff_retrieve_pw
            retrieve_pw_context_title_tips = "Please verify password";
            retrieve_pw_tips = "Pick up password   (Please Enter 6 Digits)";
            retrieve_pw_tips1 = "Door No.";
            retrieve_pw_key_confirm = "Confirm";

            // staff_retrieve_ic
            retrieve_ic_context_title_tips = "Please verify the card";
            retrieve_finger_context_title_tips = "Please verify the fingerprint";
            retrieve_code_ex_context_title_tips = "Please verify pick up code";
            retrieve_code_ex_context_title_tips_custom = "Please verify pick up code";
            retrieve_pcode_ex_tips1 = "Please enter or scan the pick up code";
            retrieve_pcode_ex_key_confirm = "Confirm";

            retrieve_code_context_title_tips = "Please verify QR code";
            retrieve_wo_pickup_context_title_tips = "Modify content or pickup";
            retrieve_wo_pickup_context_tips = "Please chose option";
            retrieve_wo_pickup_btn_wo = "Open without pickup content";
            retrieve_wo_pickup_btn_with = "Pickup content and release the box";


            // staff_retrieve_open_door
            retrieve_open_door_context_title_tips = "Please pick up parcels";
            retrieve_open_door_tips = "The locker is opened";
            retrieve_open_door_close_tips = "Please pick up parcels and close door";

            // staff_retrieve_result
            retrieve_result_context_title_tips = "Thank You";
            retrieve_result_tips = "See you next time.";
            retrieve_result_Main = "Home";
            retrieve_result_Continue = "Continue";



            // staff_delivery_parcel
            deposit_parcel_context_title_tips = "Tracking Number";
            deposit_parcel_tips1 = "Enter or Scan the tracking number";
            deposit_parcel_confirm = "Confirm";

            //staff_Delivery_money
            deposit_money_context_title_tips = "Payment";
            deposit_money_tips1 = "Please inputs money outstanding from guest";
            deposit_money_confirm = "Confirm";

            // staff_delivery_receiver
            deposit_receiver_context_title_tips = "Order # & Customer Info";
            deposit_receiver_context_edit_mobile_hint = "Please enter or scan mobile number";
            deposit_receiver_context_edit_email_hint = "Please enter or scan email";
            deposit_receiver_context_edit_order_hint = "Please enter or scan order #";
            // tips0, the order number label, is assigned here together with the mobile and email
            // labels.
            deposit_receiver_tips0 = "Order #";
            deposit_receiver_tips1 = "Mobile";
            deposit_receiver_tips2 = "Email";
            deposit_receiver_confirm = "Confirm";
            deposit_receiver_Search = "Search";

            // staff_delivery_select_exchange
            staff_delivery_selectex_tips_name = "Name: ";
            staff_delivery_selectex_tips_amount = "Balance : ";
            staff_delivery_selectex_btn_delivery_recharge = "Recharge";
            staff_delivery_selectex_btn_delivery_package = "Delivery Packages";
            // The book and delivery caption is assigned here with the other exchange captions.
            staff_delivery_selectex_btn_delivery_book = "Book & Delivery Packages";
            staff_delivery_selectex_btn_delivery_key = "Delivery Keys";
            staff_delivery_selectex_btn_retrieve = "Retrieve";

            // exception prompt
            prompt_open_locker_fail = "Open locker fail";
            prompt_open_locker_sucess = "Open locker success";
            prompt_check_locker_fail = "Check locker fail";
            prompt_invalid_door_no = "Invalid Door No.";
            prompt_locker_close = "Locker Close";
            prompt_locker_open = "Locker Open";
            prompt_openning = "Openning: ";
            prompt_no_order_recall = "No order to recall";
            prompt_qr_duplicate_restrict = "There is already a deposit for this QR code";
            prompt_function_disable = "The function has been disabled, please contact the administrator";
            prompt_fingerprint_dectect_failed = "Fingerprint detect failed, please try again";
            prompt_no_empty_box = "All boxes are used! Wait for a box to become free and try again.";
            prompt_communication_error = "Communication Error";
            prompt_payment_failed = "Payment failed, please try again or contact the administrator";
            prompt_device_disabled = "The device has been disabled. Please contact administrator";
            prompt_device_offline = "The device has been offline. Please contact administrator";
            prompt_no_camera = "No Camera";
            prompt_invalid_controller_no = "Invalid Controller No.";
            prompt_invalid_value_set_controller = "Invalid Value, Please Confirm [Off Temp < On Temp]";
            prompt_set_controller_Low_temp_fail = "Set Controller to Low Temp OFF fail";
            prompt_set_controller_High_temp_fail = "Set Controller to High Temp ON fail";
            prompt_set_controller_temp_success = "Set Controller Temp success";
            prompt_new_password_no_exitst = "New Password Not Exist";
            prompt_confirm_password_no_exitst = "Confirm Password Not Exist";
            prompt_new_confirm_must_be_same = "New Password and Confirm Password must be the same";
            prompt_operation_completed = "Operation completed";
            prompt_invalid_mobile_country_code = "Invalid Mobile Country Code, e.g. : +40";
            prompt_invalid_supper_password_prefix = "Invalid Super Password Prefix. Only numbers are supported";

            // English terms texts; they replace the initializer values of terms_accept and
            // terms_decline.
            terms_accept = "Accept";
            terms_decline = "Decline";
            terms_and_conditions = "Terms and Conditions";

            // Last assignment of the English block; after it the method returns with every field
            // this block writes in English.
            open_without_pickup_text = "Open without pickup";


        }

    }
}

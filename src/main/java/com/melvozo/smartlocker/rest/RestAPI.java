/*
 * Builds the server request for every locker operation and hands it to a CallWebTask along with
 * the caller's listener and a caller-chosen task number. Each public method reads its inputs from
 * static DataMgr fields such as serverURL, deviceNo, the current order, box and pickup code, the
 * logged-in employee and the amounts. So callers must fill those fields before calling, and the
 * request reflects whatever they hold at that moment. Every method puts all its data in the URL
 * query string, including POST requests, and sets the task number before calling execute.
 * Free-text values go through enc for UTF-8 percent-encoding.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.utils.DataMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stateless holder of static request builders and task-number constants; it keeps no fields of its
 * own, so concurrent calls only share the DataMgr fields they read.
 */
public class RestAPI {

    /**
     * Task numbers that callers pass as signType so the listener can tell which request a result
     * belongs to; the methods never read these constants themselves. Each value below is distinct,
     * but they are not contiguous, so code switching on them must list them one by one.
     */
    public static final int sign_uploadSoftVersion_task = 0;
    public static final int sign_getDeviceEx_task = 1;
    public static final int sign_online_task = 2;
    public static final int sign_offline_task = 3;
    public static final int sign_getDeliveryPrice_task = 4;
    public static final int sign_getPickupPrice_task = 5;
    public static final int sign_getDeliveryPrice1_task = 6;
    public static final int sign_getPickupPrice1_task = 7;
    public static final int sign_getAdditionalDeliveryAmount_task = 9;
    public static final int sign_getAdditionalPickupAmount_task = 10;
    public static final int sign_getDeliveryRemoteAmount_task = 11;
    public static final int sign_getPickupRemoteAmount_task = 12;
    public static final int sign_getDeliveryPaymentAmount_task = 15;
    public static final int sign_getPickupPaymentAmount_task = 16;
    public static final int sign_employyeeAuthenticationByName_task= 50;
    public static final int sign_employeeAuthenticationByUserId_task= 51;
    public static final int sign_employeeAuthenticationByUserCard_task= 52;
    public static final int sign_addEmployee_task= 53;
    public static final int sign_employeeAuthenticationByUserIdEx_task= 54;
    public static final int sign_paymentPre_task=150;
    public static final int sign_recharge_task=160;
    public static final int sign_deduction_task=161;
    public static final int sign_stripePaymentPara_task=162;
    public static final int sign_getStripePublicKey_task=163;
    public static final int sign_findAllEmployeeDropOff_task=102;
    public static final int sign_findAllEmployeeBook_task=104;
    public static final int sign_findAllCustomer_task=106;
    public static final int sign_getDropoffCodeOrder_task=208;

    /**
     * Numbers in the 200 range here go with the drop-off and return requests further down, but
     * none of the methods enforces this pairing.
     */
    public static final int sign_employeeDropoffPackageAndPayment_task=201;
    public static final int sign_employeeReturnPackage_task=202;
    public static final int sign_employeeAsketurnPackage_task=203;
    public static final int sign_employeeConfirmReturnPackage_task=204;
    public static final int sign_employeeDropoffPackageAndPaymentV2_task=206;
    public static final int sign_customerReturnPackageAndPayment_task=207;

    /**
     * Pickup and order-lookup numbers; the lookups sit at 100–107 and the pickups at 205 and 210.
     */
    public static final int sign_customerPickupPackageAndPayment_task = 205;
    public static final int sign_customerPickupAllPackageAndPayment_task = 210;
    public static final int sign_getOrderByPinCode_task=100;
    public static final int sign_getOrderByOrderNo_task=101;
    public static final int sign_getOrderByTrackNo_task=105;
    public static final int sign_getAllOrderByPinCode_task=107;
    public static final int sign_dropoffAllBookOrder_task=209;
    /**
     * These two names break the sign_..._task pattern, as does check_customer_card_code below;
     * they are still only numbers a caller passes as signType.
     */
    public static final int cancel_waiting_orders=225;
    public static final int cancel_waiting_orders_overdue=226;

    /**
     * The only four-digit task number, far outside the other ranges.
     */
    public static final int check_customer_card_code=1231;

    /**
     * Reports the software version of this device; the version text is fixed inside the URL rather
     * than read from DataMgr.
     */
    public static void uploadSoftVersion(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/device/softver?deviceNo="+DataMgr.deviceNo+"&softVer=v2.3.3";
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Asks the server to cancel all waiting-for-pickup orders on this device, overdue or not. The
     * request is sent with dryRun=false, so it is a real cancellation and not a preview.
     */
    public static void cancelOrders(int signType,CallWebListener listener){
        CallWebTask task=new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/cancelAllOrdersWaitingForPickup?deviceNo="+DataMgr.deviceNo+"&overdueOnly=false&dryRun=false";
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }
    /**
     * Same endpoint as cancelOrders, but overdueOnly=true limits the cancellation to overdue
     * orders.
     */
    public static void cancelOrdersOverdue(int signType,CallWebListener listener){
        CallWebTask task=new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/cancelAllOrdersWaitingForPickup?deviceNo="+DataMgr.deviceNo+"&overdueOnly=true&dryRun=false";
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }
    /**
     * Fetches the device record by deviceNo and device password; the password is encoded, but
     * deviceNo is appended as-is, so it must already be URL-safe.
     */
    public static void getDeviceEx(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/device/getDeviceEx?deviceNo="+DataMgr.deviceNo+"&pwd="+enc(DataMgr.devicePw);

        task.setTaskNo(signType);
        task.execute(request, "GET");

    }

    /**
     * Marks the device online using the same deviceNo and password pair as getDeviceEx and
     * offline.
     */
    public static void online(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/device/online?deviceNo="+DataMgr.deviceNo+"&pwd="+enc(DataMgr.devicePw);

        task.setTaskNo(signType);
        task.execute(request, "POST");

    }

    /**
     * Counterpart of online; the two requests differ only in the path segment.
     */
    public static void offline(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/device/offline?deviceNo="+DataMgr.deviceNo+"&pwd="+enc(DataMgr.devicePw);

        task.setTaskNo(signType);
        task.execute(request, "POST");

    }

    /**
     * Price queries take only deviceNo. This one and getDeliveryPrice1 differ only by the trailing
     * 1 in the endpoint name.
     */
    public static void getDeliveryPrice(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getDeliveryPrice?deviceNo="+DataMgr.deviceNo;

        task.setTaskNo(signType);
        task.execute(request, "GET");

    }

    /**
     * Variant endpoint of getDeliveryPrice with the same single parameter.
     */
    public static void getDeliveryPrice1(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getDeliveryPrice1?deviceNo="+DataMgr.deviceNo;

        task.setTaskNo(signType);
        task.execute(request, "GET");

    }

    /**
     * Pickup-side price query for this device.
     */
    public static void getPickupPrice(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getPickupPrice?deviceNo="+DataMgr.deviceNo;

        task.setTaskNo(signType);
        task.execute(request, "GET");

    }

    /**
     * Variant endpoint of getPickupPrice, built the same way.
     */
    public static void getPickupPrice1(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getPickupPrice1?deviceNo="+DataMgr.deviceNo;

        task.setTaskNo(signType);
        task.execute(request, "GET");

    }

    /**
     * Queries the extra payment for the current order; this delivery variant sends paymentType=0
     * and the pickup variant sends 1, on the same endpoint.
     */
    public static void getAddtionalDeliveryPayment(int signType, CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getAddtionalPayment?orderCode="+enc(DataMgr.curOrderNo)+"&paymentType=0";

        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Same request as getAddtionalDeliveryPayment, except paymentType=1.
     */
    public static void getAddtionalPickupPayment(int signType, CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getAddtionalPayment?orderCode="+enc(DataMgr.curOrderNo)+"&paymentType=1";

        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Payment-order lookup for DataMgr.curOrderNo; paymentType is 0 here and 1 in
     * getPickupPaymentOrder.
     */
    public static void getDeliveryPaymentOrder(int signType,CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getPaymentOrder?orderCode="+enc(DataMgr.curOrderNo)+"&paymentType=0";

        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Pickup counterpart of getDeliveryPaymentOrder, sending paymentType=1.
     */
    public static void getPickupPaymentOrder(int signType,CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getPaymentOrder?orderCode="+enc(DataMgr.curOrderNo)+"&paymentType=1";

        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Registers DataMgr.employee on the server. The employee object must be set first, because
     * each getter is called directly and a null employee throws NullPointerException before any
     * request is made.
     */
    public static void addEmployee(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        // Each of the six employee fields is encoded separately, so a getter returning null is
        // sent as the text "null" rather than being left out.
        String request = DataMgr.serverURL+"/smartlocker/api/v1/AddEmployee?userId="+ enc(DataMgr.employee.getUserId())+
                "&name="+enc(DataMgr.employee.getName())+"&pwd="+enc(DataMgr.employee.getPwd())+"&mobile="+enc(DataMgr.employee.getMobile())+"&email="+enc(DataMgr.employee.getEmail())+"&cardId="+enc(DataMgr.employee.getCardId());
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Logs an employee in by account and password. The account value comes from getMobile, so
     * callers must store the typed login in the employee's mobile field.
     */
    public static void employeeAuthenticationByName(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeAuthenticationByName?account="+enc(DataMgr.employee.getMobile())+"&pwd="+ enc(DataMgr.employee.getPwd());
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Looks up the order for a drop-off code typed at this device; DataMgr.dropoffCode must be set
     * before the call.
     */
    public static void getDropoffCodeOrder(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String  request = DataMgr.serverURL+"/smartlocker/api/v1/findDropoffCodeOrder?deviceNo="+DataMgr.deviceNo+"&dropoffCode="+enc(DataMgr.dropoffCode);
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Authenticates by the userId held on DataMgr.employee, so the employee object must exist.
     */
    public static void employeeAuthenticationByUserId(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeAuthenticationByUserId?id="+enc(DataMgr.employee.getUserId());
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Hits the same endpoint as employeeAuthenticationByUserId, but takes the id from
     * DataMgr.employeeId, so it works before any employee object has been built.
     */
    public static void employeeAuthenticationByUserIdEx(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeAuthenticationByUserId?id="+enc(DataMgr.employeeId);
        task.setTaskNo(signType);
    task.execute(request, "GET");
}

    /**
     * Authenticates by the card id stored on DataMgr.employee.
     */
    public static void employeeAuthenticationByUserCard(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeAuthenticationByCard?card="+enc(DataMgr.employee.getCardId());
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Pre-payment request with type fixed at 0. curAmount is appended unencoded, so its default
     * string form (for example 5.0 for a double) is what the server receives.
     */
    public static void paymentPre(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/paymentPre?type=0&userId="+enc(DataMgr.employee.getUserId())+"&orderCode="+enc(DataMgr.curOrderNo)+"&amount="+DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }


    /**
     * Records an employee drop-off together with its payment. It is the only group of methods,
     * with V2, that tolerates a null DataMgr.employee, sending an empty userId in that case.
     */
    public static void employeeDropoffPackageAndPayment(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        // dropType is derived from curIsBookStatus: true sends 1 and false sends 0. orderAmount
        // comes from preAmount and paymentAmount from curAmount, so the two can differ, for
        // example when curAmount has been reduced after preAmount was fixed.
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeDropoffPackageAndPayment?"
                + "userId=" + (DataMgr.employee == null ? "" : enc(DataMgr.employee.getUserId()))
                + "&deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo)
                + "&trackNo=" + enc(DataMgr.curTrackNo)
                + "&pinCode=" + enc(DataMgr.curPickupCode)
                + "&mobile=" + enc(DataMgr.curCustomerMobile)
                + "&email=" + enc(DataMgr.curCustomerEmail)
                + "&dropType=" + (DataMgr.curIsBookStatus ? 1:0)
                + "&paymentType=" + DataMgr.paymentType
                + "&orderAmount=" + DataMgr.preAmount
                + "&paymentAmount=" + DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }


    /**
     * Same as employeeDropoffPackageAndPayment plus two extra parameters for a second charge
     * collected at drop-off.
     */
    public static void employeeDropoffPackageAndPaymentV2(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        // The extra charge always goes out with additionalPaymentType=1, and its amount is
        // curOutstandingPickupMoney. With curOutstandingPickupMoney at 3, the URL ends in
        // additionalPaymentType=1&additionalPaymentAmount=3 (or 3.0 if the field is a
        // floating-point type).
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeDropoffPackageAndPaymentV2?"
                + "userId=" + (DataMgr.employee == null ? "" : enc(DataMgr.employee.getUserId()))
                + "&deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo)
                + "&trackNo=" + enc(DataMgr.curTrackNo)
                + "&pinCode=" + enc(DataMgr.curPickupCode)
                + "&mobile=" + enc(DataMgr.curCustomerMobile)
                + "&email=" + enc(DataMgr.curCustomerEmail)
                + "&dropType=" + (DataMgr.curIsBookStatus ? 1:0)
                + "&paymentType=" + DataMgr.paymentType
                + "&orderAmount=" + DataMgr.preAmount
                + "&paymentAmount=" + DataMgr.curAmount
                + "&additionalPaymentType=" + 1
                + "&additionalPaymentAmount=" + DataMgr.curOutstandingPickupMoney;

        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Customer-side return with payment. It carries the same order, box, contact and amount fields
     * as the employee drop-off, but no userId, so it does not depend on DataMgr.employee.
     */
    public static void customerReturnPackageAndPayment(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/customerReturnPackageAndPayment?"
                + "deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo)
                + "&trackNo=" + enc(DataMgr.curTrackNo)
                + "&pinCode=" + enc(DataMgr.curPickupCode)
                + "&mobile=" + enc(DataMgr.curCustomerMobile)
                + "&email=" + enc(DataMgr.curCustomerEmail)
                + "&dropType=" + (DataMgr.curIsBookStatus ? 1:0)
                + "&paymentType=" + DataMgr.paymentType
                + "&orderAmount=" + DataMgr.preAmount
                + "&paymentAmount=" + DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Sends only userId and deviceNo. Unlike V1 and V2 it calls getUserId without a null check, so
     * DataMgr.employee must be set.
     */
    public static void employeeDropoffPackageAndPaymentV3(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeDropoffPackageAndPaymentV3?"
                + "userId=" + enc(DataMgr.employee.getUserId())
                + "&deviceNo=" + DataMgr.deviceNo;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Tells the server the logged-in employee has taken back the package in curBoxNo for
     * curOrderNo.
     */
    public static void employeeReturnPackage(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeReturnPackage?"
                + "userId=" + enc(DataMgr.employee.getUserId())
                + "&deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo);
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Requests a return for the current order, passing curRetrieveReason as the remark. Free text
     * is encoded, so spaces become + and & becomes %26.
     */
    public static void employeeAsketurnPackage(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeAskReturnPackage?"
                + "userId=" + enc(DataMgr.employee.getUserId())
                + "&deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo)
                + "&remark=" + enc(DataMgr.curRetrieveReason);
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Confirms a return using the same four parameters as employeeReturnPackage on a different
     * endpoint; callers decide the order in which the two are used.
     */
    public static void employeeConfirmReturnPackage(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/employeeConfirmReturnPackage?"
                + "userId=" + enc(DataMgr.employee.getUserId())
                + "&deviceNo=" + DataMgr.deviceNo
                + "&boxNo=" + DataMgr.curBoxNo
                + "&orderCode=" + enc(DataMgr.curOrderNo);
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Checks the card a customer presents against the current order; both the order number and the
     * card code are encoded.
     */
    public static void checkCustomerCardCode(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL + "/smartlocker/api/v1/customerAuthenticationByCard?orderNo=" + enc(DataMgr.curOrderNo) + "&card="+ enc(DataMgr.curCustomerCardCode);
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Finds a single order on this device by the pickup code in curPickupCode.
     */
    public static void getOrderByPinCode(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getOrderByPinCode?deviceNo="+DataMgr.deviceNo+"&pinCode="+enc(DataMgr.curPickupCode);
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }
    /**
     * Same query as getOrderByPinCode on the endpoint that returns every order sharing the pin
     * code, which pairs with customerPickupAllPackageAndPayment.
     */
    public static void getAllOrderByPinCode(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getAllOrderByPinCode?deviceNo="+DataMgr.deviceNo+"&pinCode="+enc(DataMgr.curPickupCode);
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }

    /**
     * Order lookup by curOrderNo, limited to this device.
     */
    public static void getOrderByOrderNo(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getOrderByOrderNo?deviceNo="+DataMgr.deviceNo+"&orderCode="+enc(DataMgr.curOrderNo);
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }

    /**
     * Order lookup by tracking number, limited to this device.
     */
    public static void getOrderByTrackNo(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getOrderByTrackNo?deviceNo="+DataMgr.deviceNo+"&trackNo="+enc(DataMgr.curTrackNo);
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }

    /**
     * Completes a customer pickup identified only by device and pin code. No box or order number
     * is sent, so the server must resolve the order from the pin.
     */
    public static void customerPickupPackageAndPayment(int signType, CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/customerPickupPackageAndPayment?deviceNo="+DataMgr.deviceNo
                +"&pinCode="+enc(DataMgr.curPickupCode)
                +"&paymentType="+DataMgr.paymentType
                +"&orderAmount="+DataMgr.preAmount
                +"&paymentAmount="+DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request,"POST");
    }

    /**
     * Same parameters as customerPickupPackageAndPayment, sent to the endpoint that picks up every
     * order under the pin code.
     */
    public static void customerPickupAllPackageAndPayment(int signType, CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/customerPickupAllPackageAndPayment?deviceNo="+DataMgr.deviceNo
                +"&pinCode="+enc(DataMgr.curPickupCode)
                +"&paymentType="+DataMgr.paymentType
                +"&orderAmount="+DataMgr.preAmount
                +"&paymentAmount="+DataMgr.curAmount;

        task.setTaskNo(signType);
        task.execute(request,"POST");
    }

    /**
     * Lists this device's drop-offs made by the logged-in employee; DataMgr.employee must be set.
     */
    public static void findAllEmployeeDropOff(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/findAllEmployeeDropOff?deviceNo="+DataMgr.deviceNo+"&userId="+enc(DataMgr.employee.getUserId());
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Lists the employee's booked orders on this device, built the same way as
     * findAllEmployeeDropOff.
     */
    public static void findAllEmployeeBook(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/findAllEmployeeBook?deviceNo="+DataMgr.deviceNo+"&userId="+enc(DataMgr.employee.getUserId());
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Credits curAmount to the employee's account. It shares curAmount with the payment methods,
     * so that field must hold the top-up value at call time.
     */
    public static void employeeRecharge(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/recharge?userId="+enc(DataMgr.employee.getUserId())+"&paymentAmount="+DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Debits curAmount from the employee, mirroring employeeRecharge on the deduction endpoint.
     */
    public static void employeeDeduction(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/deduction?userId="+enc(DataMgr.employee.getUserId())+"&paymentAmount="+DataMgr.curAmount;
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Requests card-payment parameters for preAmount in the configured currency.
     */
    public static void stripePaymentPara(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        // The currency code is sent in lower case, so "USD" becomes "usd". currencyUnit must not
        // be null, or toLowerCase throws before any request is made.
        String unit = DataMgr.currencyUnit.toLowerCase();
        // Multiplying by 100.0 turns the amount into hundredths and always yields a double, so the
        // text carries a decimal part: a preAmount of 12.5 becomes 1250.0 in the URL.
        String request = DataMgr.serverURL+"/smartlocker/api/v1/stripe/paymentPara?unit="+unit+"&paymentAmount="+(DataMgr.preAmount*100.0);
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Fetches the public key for card payments; the request takes no inputs from DataMgr apart
     * from serverURL.
     */
    public static void getStrikePublicKey(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        // The URL ends in a bare ? with no parameters after it.
        String request = DataMgr.serverURL+"/smartlocker/api/v1/stripe/publicKey"+ "?";
        task.setTaskNo(signType);
        task.execute(request, "POST");
    }

    /**
     * Searches this device's customers by the name in searchCustomerName. The name is encoded, so
     * a search for "Ann Lee" goes out as Ann+Lee.
     */
    public static void findAllCustomerByName(int signType, CallWebListener listener) {
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/findAllCustomerByName?deviceNo="+DataMgr.deviceNo+"&name="+enc(DataMgr.searchCustomerName);
        task.setTaskNo(signType);
        task.execute(request, "GET");
    }

    /**
     * Asks the amount due for dropping into curBoxNo on this device; the box number is appended
     * unencoded.
     */
    public static void getDeliveryPaymentAmount(int signType,CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getDeliveryPaymentAmount?deviceNo="+DataMgr.deviceNo+"&boxNo="+DataMgr.curBoxNo;
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }

    /**
     * Asks the amount due for picking up curOrderNo on this device.
     */
    public static void getPickupPaymentAmount(int signType,CallWebListener listener){
        CallWebTask task = new CallWebTask(listener);
        String request = DataMgr.serverURL+"/smartlocker/api/v1/getPickupPaymentAmount?deviceNo="+DataMgr.deviceNo+"&orderCode="+enc(DataMgr.curOrderNo);
        task.setTaskNo(signType);
        task.execute(request,"GET");
    }

    /**
     * Percent-encodes any value for a query string. String.valueOf turns a null into the text
     * "null", and numbers into their usual string form.
     */
    private static String enc(Object value) {
        try {
            // Uses form encoding: a space becomes +, & becomes %26 and = becomes %3D, so user text
            // cannot split into extra parameters.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run; wrapping the exception in an unchecked one keeps every caller free of
            // checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the scan kit's result, which no registry here serves: the text, scan type and form of
// a code, and the parts of its text that ZXing's result parsers read.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.ArrayList;
import java.util.List;

public class HmsScan implements Parcelable {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 2;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
    public static final int PDF417_SCAN_TYPE = 8;
    public static final int CODE39_SCAN_TYPE = 16;
    public static final int CODE93_SCAN_TYPE = 32;
    public static final int CODE128_SCAN_TYPE = 64;
    public static final int EAN13_SCAN_TYPE = 128;
    public static final int EAN8_SCAN_TYPE = 256;
    public static final int ITF14_SCAN_TYPE = 512;
    public static final int UPCCODE_A_SCAN_TYPE = 1024;
    public static final int UPCCODE_E_SCAN_TYPE = 2048;
    public static final int CODABAR_SCAN_TYPE = 4096;
    public static final int OTHER_SCAN_TYPE = -1;
    public static final int ALL_SCAN_TYPE = 8191;

    public static final int ARTICLE_NUMBER_FORM = 1001;
    public static final int EMAIL_CONTENT_FORM = 1002;
    public static final int TEL_PHONE_NUMBER_FORM = 1003;
    public static final int PURE_TEXT_FORM = 1004;
    public static final int SMS_FORM = 1005;
    public static final int URL_FORM = 1006;
    public static final int WIFI_CONNECT_INFO_FORM = 1007;
    public static final int EVENT_INFO_FORM = 1008;
    public static final int CONTACT_DETAIL_FORM = 1009;
    public static final int DRIVER_INFO_FORM = 1010;
    public static final int LOCATION_COORDINATE_FORM = 1011;
    public static final int ISBN_NUMBER_FORM = 1012;

    // Scan types in the order of ZXing's formats that they stand for.
    static final int[] SCAN_TYPES = {QRCODE_SCAN_TYPE, AZTEC_SCAN_TYPE, DATAMATRIX_SCAN_TYPE, PDF417_SCAN_TYPE,
            CODE39_SCAN_TYPE, CODE93_SCAN_TYPE, CODE128_SCAN_TYPE, EAN13_SCAN_TYPE, EAN8_SCAN_TYPE,
            ITF14_SCAN_TYPE, UPCCODE_A_SCAN_TYPE, UPCCODE_E_SCAN_TYPE, CODABAR_SCAN_TYPE};
    static final BarcodeFormat[] FORMATS = {BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR};

    private final String originalValue;
    private final int scanType;
    private final int scanTypeForm;

    public HmsScan(String originalValue, int scanType, int scanTypeForm) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.scanTypeForm = scanTypeForm;
    }

    // A ZXing result as the kit reports it: its scan type, and the form that its parsed text has.
    public static HmsScan of(Result result) {
        int scanType = OTHER_SCAN_TYPE;
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == result.getBarcodeFormat()) {
                scanType = SCAN_TYPES[i];
            }
        }
        int form;
        // No case here gives DRIVER_INFO_FORM, so a driver's licence code comes back under another
        // form, such as PURE_TEXT_FORM, where the kit itself can report DRIVER_INFO_FORM.
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK: form = CONTACT_DETAIL_FORM; break;
            case EMAIL_ADDRESS: form = EMAIL_CONTENT_FORM; break;
            case PRODUCT: form = ARTICLE_NUMBER_FORM; break;
            case URI: form = URL_FORM; break;
            case GEO: form = LOCATION_COORDINATE_FORM; break;
            case TEL: form = TEL_PHONE_NUMBER_FORM; break;
            case SMS: form = SMS_FORM; break;
            case CALENDAR: form = EVENT_INFO_FORM; break;
            case WIFI: form = WIFI_CONNECT_INFO_FORM; break;
            case ISBN: form = ISBN_NUMBER_FORM; break;
            default: form = PURE_TEXT_FORM;
        }
        return new HmsScan(result.getText(), scanType, form);
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public int getScanTypeForm() {
        return scanTypeForm;
    }

    // The parsed text, or null when it isn't of the given kind.
    private <T extends ParsedResult> T parsed(Class<T> kind) {
        ParsedResult result = ResultParser.parseResult(new Result(originalValue, null, null, BarcodeFormat.QR_CODE));
        return kind.isInstance(result) ? kind.cast(result) : null;
    }

    private static String first(String[] values) {
        return values != null && values.length > 0 && values[0] != null ? values[0] : "";
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public SmsContent getSmsContent() {
        SMSParsedResult sms = parsed(SMSParsedResult.class);
        return sms == null ? null : new SmsContent(first(sms.getNumbers()), orEmpty(sms.getBody()));
    }

    public EmailContent getEmailContent() {
        EmailAddressParsedResult email = parsed(EmailAddressParsedResult.class);
        return email == null ? null
                : new EmailContent(first(email.getTos()), orEmpty(email.getSubject()), orEmpty(email.getBody()));
    }

    public TelPhoneNumber getTelPhoneNumber() {
        TelParsedResult tel = parsed(TelParsedResult.class);
        return tel == null ? null : new TelPhoneNumber(orEmpty(tel.getNumber()));
    }

    public WiFiConnectionInfo getWiFiConnectionInfo() {
        WifiParsedResult wifi = parsed(WifiParsedResult.class);
        if (wifi == null) {
            return null;
        }
        String encryption = orEmpty(wifi.getNetworkEncryption()).toUpperCase();
        int cipherMode = encryption.startsWith("WPA") ? WiFiConnectionInfo.WPA_MODE_TYPE
                : encryption.equals("WEP") ? WiFiConnectionInfo.WEP_MODE_TYPE : WiFiConnectionInfo.NO_PASSWORD_MODE_TYPE;
        return new WiFiConnectionInfo(orEmpty(wifi.getSsid()), orEmpty(wifi.getPassword()), cipherMode);
    }

    public ContactDetail getContactDetail() {
        AddressBookParsedResult contact = parsed(AddressBookParsedResult.class);
        if (contact == null) {
            return null;
        }
        ContactDetail detail = new ContactDetail(first(contact.getNames()), orEmpty(contact.getOrg()));
        if (contact.getPhoneNumbers() != null) {
            for (String number : contact.getPhoneNumbers()) {
                detail.telPhoneNumbers.add(new TelPhoneNumber(number));
            }
        }
        if (contact.getEmails() != null) {
            for (String address : contact.getEmails()) {
                detail.emailContents.add(new EmailContent(address, "", ""));
            }
        }
        return detail;
    }

    public static class SmsContent {
        private final String destPhoneNumber;
        private final String msgContent;

        SmsContent(String destPhoneNumber, String msgContent) {
            this.destPhoneNumber = destPhoneNumber;
            this.msgContent = msgContent;
        }

        public String getDestPhoneNumber() {
            return destPhoneNumber;
        }

        public String getMsgContent() {
            return msgContent;
        }
    }

    public static class EmailContent {
        public final String addressInfo;
        private final String subjectInfo;
        private final String bodyInfo;

        EmailContent(String addressInfo, String subjectInfo, String bodyInfo) {
            this.addressInfo = addressInfo;
            this.subjectInfo = subjectInfo;
            this.bodyInfo = bodyInfo;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public String getSubjectInfo() {
            return subjectInfo;
        }

        public String getBodyInfo() {
            return bodyInfo;
        }
    }

    public static class TelPhoneNumber {
        public final String telPhoneNumber;

        TelPhoneNumber(String telPhoneNumber) {
            this.telPhoneNumber = telPhoneNumber;
        }

        public String getTelPhoneNumber() {
            return telPhoneNumber;
        }
    }

    public static class WiFiConnectionInfo {
        public static final int NO_PASSWORD_MODE_TYPE = 0;
        public static final int WEP_MODE_TYPE = 1;
        public static final int WPA_MODE_TYPE = 2;

        private final String ssidNumber;
        private final String password;
        private final int cipherMode;

        WiFiConnectionInfo(String ssidNumber, String password, int cipherMode) {
            this.ssidNumber = ssidNumber;
            this.password = password;
            this.cipherMode = cipherMode;
        }

        public String getSsidNumber() {
            return ssidNumber;
        }

        public String getPassword() {
            return password;
        }

        public int getCipherMode() {
            return cipherMode;
        }
    }

    public static class PeopleName {
        public final String fullName;

        PeopleName(String fullName) {
            this.fullName = fullName;
        }
    }

    public static class ContactDetail {
        private final PeopleName peopleName;
        private final String company;
        private final List<TelPhoneNumber> telPhoneNumbers = new ArrayList<>();
        private final List<EmailContent> emailContents = new ArrayList<>();

        ContactDetail(String fullName, String company) {
            this.peopleName = new PeopleName(fullName);
            this.company = company;
        }

        public PeopleName getPeopleName() {
            return peopleName;
        }

        public String getCompany() {
            return company;
        }

        public List<TelPhoneNumber> getTelPhoneNumbers() {
            return telPhoneNumbers;
        }

        public List<EmailContent> getEmailContents() {
            return emailContents;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text, scan type and form cross a parcel in this stub, while the kit's own
        // result also carries more, such as the code's corner points.
        dest.writeString(originalValue);
        dest.writeInt(scanType);
        dest.writeInt(scanTypeForm);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel source) {
            return new HmsScan(source.readString(), source.readInt(), source.readInt());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}

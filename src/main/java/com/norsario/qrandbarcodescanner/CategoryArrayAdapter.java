/*
 * Fills each list row with a scan's text, its date and an icon chosen from its scan type and form.
 * The constructor keeps four parallel arrays that getView reads at the same position. All of them
 * must be at least as long as values, and the type and form entries must be decimal integer
 * strings, or getView throws.
 */
package com.norsario.qrandbarcodescanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

public class CategoryArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final String[] values;
  /**
   * Holds the date text for the entry at the same index in values.
   */
  private final String[] scandate;   
  /**
   * Holds scan type numbers as strings; they are parsed to pick the icon.
   */
  private final String[] scantypedata; 
  /**
   * Holds scan form numbers as strings; they only matter for QR codes.
   */
  private final String[] scantypeformdata; 
  
  public CategoryArrayAdapter(Context context, String[] values, String[] scandate, String[] scantypedata, String[] scantypeformdata) {
    
	super(context, R.layout.list_category, values);
    this.context = context;
    this.values = values;
    this.scandate = scandate; 
    this.scantypedata = scantypedata; 
    this.scantypeformdata = scantypeformdata; 
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call and convertView is ignored, so no row view is reused.
    View rowView = inflater.inflate(R.layout.list_category, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.label);
    TextView textView2 = (TextView) rowView.findViewById(R.id.labelscandate);    
    ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);  
      
    textView.setText(values[position]);
    textView2.setText(scandate[position]);   
    
    // Integer.parseInt throws NumberFormatException for empty or non-numeric strings.
    int scanType = Integer.parseInt(scantypedata[position]);
    int scanTypeForm = Integer.parseInt(scantypeformdata[position]);
    	     
	// A QR code picks an icon from its form and falls back to the QR icon for unknown forms; an
	// Aztec code always shows the QR icon, and any other type shows the barcode icon.
	if (scanType == HmsScan.QRCODE_SCAN_TYPE) { 		
		// Set first and then replaced when the form matches one of the listed forms.
		imageView.setImageResource(R.drawable.icon_qr);
		
	    if (scanTypeForm == HmsScan.SMS_FORM) {			
			imageView.setImageResource(R.drawable.icon_sms);	
		} else if (scanTypeForm == HmsScan.CONTACT_DETAIL_FORM) {
			imageView.setImageResource(R.drawable.icon_contact);
		} else if (scanTypeForm == HmsScan.EMAIL_CONTENT_FORM) {
			imageView.setImageResource(R.drawable.icon_email);
		} else if (scanTypeForm == HmsScan.ISBN_NUMBER_FORM) {
			imageView.setImageResource(R.drawable.icon_book);
		} else if (scanTypeForm == HmsScan.TEL_PHONE_NUMBER_FORM) {
			imageView.setImageResource(R.drawable.icon_phone);
		} else if (scanTypeForm == HmsScan.ARTICLE_NUMBER_FORM) {
			imageView.setImageResource(R.drawable.icon_product);
		} else if (scanTypeForm == HmsScan.PURE_TEXT_FORM) {
			imageView.setImageResource(R.drawable.icon_text);
		} else if (scanTypeForm == HmsScan.URL_FORM) {
			imageView.setImageResource(R.drawable.icon_url);
		} else if (scanTypeForm == HmsScan.WIFI_CONNECT_INFO_FORM) {
			imageView.setImageResource(R.drawable.icon_wifi);
		} else if (scanTypeForm == HmsScan.LOCATION_COORDINATE_FORM) {
			imageView.setImageResource(R.drawable.icon_location);
		} else if (scanTypeForm == HmsScan.EVENT_INFO_FORM) {
			imageView.setImageResource(R.drawable.icon_calendar);
		} else if (scanTypeForm == HmsScan.DRIVER_INFO_FORM) {
			imageView.setImageResource(R.drawable.icon_driver);
		} else {
			imageView.setImageResource(R.drawable.icon_qr);
		}		
	} else if (scanType == HmsScan.AZTEC_SCAN_TYPE) { 
		imageView.setImageResource(R.drawable.icon_qr);			
	} else {
		imageView.setImageResource(R.drawable.icon_barcode);
	}
    
    return rowView; 


  }
  
  public static int getImageId(Context context, String imageName) {
	    // Looks up a drawable by the name "drawable/icon/" plus imageName in this app's package;
	    // getIdentifier returns 0 when no such resource exists.
	    return context.getResources().getIdentifier("drawable/icon/" + imageName, null, context.getPackageName());
	}
  
}

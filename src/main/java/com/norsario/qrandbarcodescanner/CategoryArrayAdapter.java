package com.norsario.qrandbarcodescanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The four arrays run in parallel by position and must each be at least as long as values.
 */
public class CategoryArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final String[] values;
  private final String[] scandate;   
  private final String[] scantypedata; 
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
    // A new row is inflated on every call; convertView is never used.
    View rowView = inflater.inflate(R.layout.list_category, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.label);
    TextView textView2 = (TextView) rowView.findViewById(R.id.labelscandate);    
    ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);  
      
    textView.setText(values[position]);
    textView2.setText(scandate[position]);   
    
    // Both type entries must be decimal integers, or parseInt throws NumberFormatException.
    int x = Integer.parseInt(scantypedata[position]);
    int y = Integer.parseInt(scantypeformdata[position]);
    	     
	// Type 1 picks an icon from the form code y and falls back to the QR icon for unknown codes;
	// type 2 always shows the QR icon, and any other type shows the barcode icon.
	if (x == 1) { 		
		imageView.setImageResource(R.drawable.icon_qr);
		
	    if (y == 1005) {			
			imageView.setImageResource(R.drawable.icon_sms);	
		} else if (y == 1009) {
			imageView.setImageResource(R.drawable.icon_contact);
		} else if (y == 1002) {
			imageView.setImageResource(R.drawable.icon_email);
		} else if (y == 1012) {
			imageView.setImageResource(R.drawable.icon_book);
		} else if (y == 1003) {
			imageView.setImageResource(R.drawable.icon_phone);
		} else if (y == 1001) {
			imageView.setImageResource(R.drawable.icon_product);
		} else if (y == 1005) {
			imageView.setImageResource(R.drawable.icon_sms);
		} else if (y == 1004) {
			imageView.setImageResource(R.drawable.icon_text);
		} else if (y == 1006) {
			imageView.setImageResource(R.drawable.icon_url);
		} else if (y == 1007) {
			imageView.setImageResource(R.drawable.icon_wifi);
		} else if (y == 1011) {
			imageView.setImageResource(R.drawable.icon_location);
		} else if (y == 1008) {
			imageView.setImageResource(R.drawable.icon_calendar);
		} else if (y == 1010) {
			imageView.setImageResource(R.drawable.icon_driver);
		} else {
			imageView.setImageResource(R.drawable.icon_qr);
		}		
	} else if (x == 2) { 
		imageView.setImageResource(R.drawable.icon_qr);			
	} else {
		imageView.setImageResource(R.drawable.icon_barcode);
	}
    
    return rowView; 


  }
  
  public static int getImageId(Context context, String imageName) {
	    // getIdentifier returns 0 when no resource matches the name.
	    return context.getResources().getIdentifier("drawable/icon/" + imageName, null, context.getPackageName());
	}
  
}

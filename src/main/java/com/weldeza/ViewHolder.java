/*
 * Caches one row's icon, name text and delete image views.
 */
package com.weldeza;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
  ImageView imageType;
  TextView textView;
  ImageView imageView;
}

/*
 * Empty marker class whose annotation records data binding build information.
 */
package com.work.light.sale;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo()
public class DataBindingInfo {
}

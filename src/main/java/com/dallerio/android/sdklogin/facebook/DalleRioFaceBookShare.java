/*
 * Declares the class DalleRioFaceBookShare, which has no fields or methods.
 */
package com.dallerio.android.sdklogin.facebook;

public class DalleRioFaceBookShare {

}

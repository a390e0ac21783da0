package com.belbelio.ds.preferences;

/** Exception that indicates that the DS-5 installation location cannot be found. */
public class UnableFindInstallLocationException extends Exception {

}

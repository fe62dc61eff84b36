package com.meldarix.sem.bean;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class BillDocumentC {
}

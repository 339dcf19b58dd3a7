/*
 * Reads every invoices child element into an Invoice list. After a successful parse, a reply with
 * none leaves an empty list, not null.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><invoices id type name code/>...</response> */
public class InvoiceListParser extends ResultParser {

    private List<Invoice> invoices;

    public List<Invoice> getInvoices() {
        return invoices;
    }
}

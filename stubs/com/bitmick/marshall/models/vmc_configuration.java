package com.bitmick.marshall.models;

/** Stand-in for the Marshall card reader library's link settings (the fields CardControl sets). */
public class vmc_configuration {
    public String port_vpos;
    public int port_vpos_baud;
    public String model;
    public String serial;
    public String sw_ver;
    public boolean multi_session_support;
    public boolean price_not_final_support;
    public boolean reader_always_on;
    public boolean mifare_approved_by_vmc_support;
    public boolean mag_card_approved_by_vmc_support;
    public boolean dump_packets;
    public boolean debug;
}

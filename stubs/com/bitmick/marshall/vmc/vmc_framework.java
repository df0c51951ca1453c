package com.bitmick.marshall.vmc;

/** Stand-in for the Marshall card reader library's entry point, holding its link, vend, socket and general parts. */
public class vmc_framework {
    private static final vmc_framework instance = new vmc_framework();

    public final vmc_vend_t vend = new vmc_vend_t();
    public final vmc_link link = new vmc_link(vend);
    public final vmc_socket_t socket = new vmc_socket_t();
    public final vmc_general_t general = new vmc_general_t();

    public static vmc_framework getInstance() {
        return instance;
    }
}

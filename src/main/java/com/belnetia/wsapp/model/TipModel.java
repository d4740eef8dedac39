package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * Server tip shown by TipDialog. state picks the dialog's buttons (1 to 5); messageinfo uses "|"
 * for line breaks; url is the file to download or the link to open.
 */
public class TipModel implements Serializable {
    public int state;
    public String title;
    public String messageinfo;
    public String url;
}

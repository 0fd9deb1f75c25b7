/*
 * Serializable bank card entry with id, number, account and name strings.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class BankCardModel implements Serializable {

    public String id;
    public String no;
    public String account;
    public String name;

}

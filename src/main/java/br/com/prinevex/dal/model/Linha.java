/*
 * Holds only an iccid string, null until set, and shows it in toString.
 */
package br.com.prinevex.dal.model;

public class Linha {

	private String iccid;

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	@Override
	public String toString() {
		return "Linha [iccid=" + iccid + "]";
	}
}

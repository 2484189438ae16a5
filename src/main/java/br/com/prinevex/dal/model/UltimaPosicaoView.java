/*
 * Eleven-field holder for one reading: a Calendar timestamp plus Integer, Long and Double values.
 * Each field is nullable, has a getter and setter, and is printed by toString.
 */
package br.com.prinevex.dal.model;

import java.util.Calendar;

public class UltimaPosicaoView {

	/**
	 * The setter keeps the caller's Calendar instance, so later changes to that Calendar show
	 * through getUposdatahora. Calendar.toString prints its full field dump, which makes this
	 * class's toString long.
	 */
	private Calendar uposdatahora;
	/**
	 * uposgps_valido is an Integer, not a Boolean, so any int value fits; code reading it must
	 * test for null before unboxing.
	 */
	private Integer uposgps_valido;
	private Double uposvcc_alim;
	/**
	 * uposodometro_real and uposgps_odometro are separate Long fields, and nothing here reconciles
	 * them.
	 */
	private Long uposodometro_real;
	private Long uposgps_odometro;
	private Integer upostemperatura1;
	private Integer upostemperatura2;
	private Long uposid_ibutton;
	private Long uposrpm;
	/**
	 * The two serial fields are Double, so they can hold NaN or infinity. They print in Java's
	 * Double format, for example 23.5 or 1.0E7.
	 */
	private Double upostemperatura_serial;
	private Double uposumidade_serial;

	public Calendar getUposdatahora() {
		return uposdatahora;
	}

	public void setUposdatahora(Calendar uposdatahora) {
		this.uposdatahora = uposdatahora;
	}

	public Integer getUposgps_valido() {
		return uposgps_valido;
	}

	public void setUposgps_valido(Integer uposgps_valido) {
		this.uposgps_valido = uposgps_valido;
	}

	public Double getUposvcc_alim() {
		return uposvcc_alim;
	}

	public void setUposvcc_alim(Double uposvcc_alim) {
		this.uposvcc_alim = uposvcc_alim;
	}

	public Long getUposodometro_real() {
		return uposodometro_real;
	}

	public void setUposodometro_real(Long uposodometro_real) {
		this.uposodometro_real = uposodometro_real;
	}

	public Long getUposgps_odometro() {
		return uposgps_odometro;
	}

	public void setUposgps_odometro(Long uposgps_odometro) {
		this.uposgps_odometro = uposgps_odometro;
	}

	public Integer getUpostemperatura1() {
		return upostemperatura1;
	}

	public void setUpostemperatura1(Integer upostemperatura1) {
		this.upostemperatura1 = upostemperatura1;
	}

	public Integer getUpostemperatura2() {
		return upostemperatura2;
	}

	public void setUpostemperatura2(Integer upostemperatura2) {
		this.upostemperatura2 = upostemperatura2;
	}

	public Long getUposid_ibutton() {
		return uposid_ibutton;
	}

	public void setUposid_ibutton(Long uposid_ibutton) {
		this.uposid_ibutton = uposid_ibutton;
	}

	public Long getUposrpm() {
		return uposrpm;
	}

	public void setUposrpm(Long uposrpm) {
		this.uposrpm = uposrpm;
	}

	public Double getUpostemperatura_serial() {
		return upostemperatura_serial;
	}

	public void setUpostemperatura_serial(Double upostemperatura_serial) {
		this.upostemperatura_serial = upostemperatura_serial;
	}

	public Double getUposumidade_serial() {
		return uposumidade_serial;
	}

	public void setUposumidade_serial(Double uposumidade_serial) {
		this.uposumidade_serial = uposumidade_serial;
	}

	@Override
	public String toString() {
		return "UltimaPosicaoView [uposdatahora=" + uposdatahora + ", uposgps_valido=" + uposgps_valido + ", uposvcc_alim=" + uposvcc_alim + ", uposodometro_real=" + uposodometro_real + ", uposgps_odometro=" + uposgps_odometro + ", upostemperatura1=" + upostemperatura1 + ", upostemperatura2=" + upostemperatura2 + ", uposid_ibutton=" + uposid_ibutton + ", uposrpm=" + uposrpm + ", upostemperatura_serial=" + upostemperatura_serial + ", uposumidade_serial=" + uposumidade_serial + "]";
	}
}

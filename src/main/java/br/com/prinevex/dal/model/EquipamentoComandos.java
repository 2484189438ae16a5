/*
 * Wraps a single Comandos reference behind a getter and setter; the reference starts null.
 */
package br.com.prinevex.dal.model;

public class EquipamentoComandos {

	private Comandos comandos;

	public Comandos getComandos() {
		return comandos;
	}

	public void setComandos(Comandos comandos) {
		this.comandos = comandos;
	}
}

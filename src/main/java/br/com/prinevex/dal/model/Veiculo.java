/*
 * Id and placa pair with setters; toString prints both fields, null when unset.
 */
package br.com.prinevex.dal.model;

public class Veiculo {

	private Long id;
	private String placa;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	@Override
	public String toString() {
		return "Veiculo [id=" + id + ", placa=" + placa + "]";
	}
}

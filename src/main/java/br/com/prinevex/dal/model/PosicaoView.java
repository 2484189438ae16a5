/*
 * Nine-field holder for one position reading. Each field is a nullable wrapper with a getter and
 * setter, and toString prints them all.
 */
package br.com.prinevex.dal.model;

public class PosicaoView {

	/**
	 * posdatahoraint, possaidas and posentradas are Long, while the other six fields are Integer.
	 * Unboxing any unset field into a primitive throws NullPointerException.
	 */
	private Long posdatahoraint;
	private Integer possatelital;
	private Integer posbloqueio;
	private Long possaidas;
	private Long posentradas;
	/**
	 * The underscores carry into the accessors (getPosest_embreagem and so on), so each bean
	 * property name is exactly its field name. Renaming a field or accessor renames the property
	 * that any reflective mapper sees.
	 */
	private Integer posest_embreagem;
	private Integer posest_freio;
	private Integer poslimpador_ligado;
	private Integer posmotor_funcionando;

	public Long getPosdatahoraint() {
		return posdatahoraint;
	}

	public void setPosdatahoraint(Long posdatahoraint) {
		this.posdatahoraint = posdatahoraint;
	}

	public Integer getPossatelital() {
		return possatelital;
	}

	public void setPossatelital(Integer possatelital) {
		this.possatelital = possatelital;
	}

	public Integer getPosbloqueio() {
		return posbloqueio;
	}

	public void setPosbloqueio(Integer posbloqueio) {
		this.posbloqueio = posbloqueio;
	}

	public Long getPossaidas() {
		return possaidas;
	}

	public void setPossaidas(Long possaidas) {
		this.possaidas = possaidas;
	}

	public Long getPosentradas() {
		return posentradas;
	}

	public void setPosentradas(Long posentradas) {
		this.posentradas = posentradas;
	}

	public Integer getPosest_embreagem() {
		return posest_embreagem;
	}

	public void setPosest_embreagem(Integer posest_embreagem) {
		this.posest_embreagem = posest_embreagem;
	}

	public Integer getPosest_freio() {
		return posest_freio;
	}

	public void setPosest_freio(Integer posest_freio) {
		this.posest_freio = posest_freio;
	}

	public Integer getPoslimpador_ligado() {
		return poslimpador_ligado;
	}

	public void setPoslimpador_ligado(Integer poslimpador_ligado) {
		this.poslimpador_ligado = poslimpador_ligado;
	}

	public Integer getPosmotor_funcionando() {
		return posmotor_funcionando;
	}

	public void setPosmotor_funcionando(Integer posmotor_funcionando) {
		this.posmotor_funcionando = posmotor_funcionando;
	}

	/**
	 * Prints all nine fields in declaration order, with null for those not set.
	 */
	@Override
	public String toString() {
		return "PosicaoView [posdatahoraint=" + posdatahoraint + ", possatelital=" + possatelital + ", posbloqueio=" + posbloqueio + ", possaidas=" + possaidas + ", posentradas=" + posentradas + ", posest_embreagem=" + posest_embreagem + ", posest_freio=" + posest_freio + ", poslimpador_ligado=" + poslimpador_ligado + ", posmotor_funcionando=" + posmotor_funcionando + "]";
	}
}

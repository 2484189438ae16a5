/*
 * Id, name and two Integer timing settings of a project; Versao and TestePlanejado each point to
 * one.
 */
package br.com.prinevex.dal.model;

public class Projeto {

	private Long id;
	private String nome;
	/**
	 * Both timing fields are Integer wrappers with no default, so they stay null when nothing sets
	 * them. Arithmetic on them must test for null first, or unboxing throws.
	 */
	private Integer tempoPosicaoFinalSeg;
	private Integer tempoExpiracaoBloqueioMin;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getTempoPosicaoFinalSeg() {
		return tempoPosicaoFinalSeg;
	}

	public void setTempoPosicaoFinalSeg(Integer tempoPosicaoFinalSeg) {
		this.tempoPosicaoFinalSeg = tempoPosicaoFinalSeg;
	}

	public Integer getTempoExpiracaoBloqueioMin() {
		return tempoExpiracaoBloqueioMin;
	}

	public void setTempoExpiracaoBloqueioMin(Integer tempoExpiracaoBloqueioMin) {
		this.tempoExpiracaoBloqueioMin = tempoExpiracaoBloqueioMin;
	}

	@Override
	public String toString() {
		return "Projeto [id=" + id + ", nome=" + nome + ", tempoPosicaoFinalSeg=" + tempoPosicaoFinalSeg + ", tempoExpiracaoBloqueioMin=" + tempoExpiracaoBloqueioMin + "]";
	}
}

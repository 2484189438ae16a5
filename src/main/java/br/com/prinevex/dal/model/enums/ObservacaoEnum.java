/*
 * Fixed message templates, each paired with a numeric code; getTexto returns the template with its
 * markers still in place.
 */
package br.com.prinevex.dal.model.enums;

/**
 * Textos do historico do termo. Os marcadores iniciados por ":" sao trocados por
 * HistoricoTermoBCImpl.observacaoFactory.
 */
public enum ObservacaoEnum {

	MSG002(2, "Testes de instalação iniciados pelo portal de serviços. Instalador: :instalador."),
	MSG004(4, "Veículo :placa sem terceira gerenciadora programada. Testes consultados em :data por :usnome (:uscod)."),
	MSG005(5, "Veículo :placa com terceira gerenciadora :gerenciadora programada. Testes consultados por :usnome (:uscod) em :data."),
	MSG006(6, "Ativação CT solicitada pelo portal de serviços para o equipamento :serial."),
	MSG007(7, "Teste :nomeTeste executado com sucesso no equipamento :serial."),
	MSG008(8, "Teste :nomeTeste executado sem sucesso no equipamento :serial."),
	/**
	 * With serial 123, test Ignicao and odometro 45000, replacing the markers gives "Equipamento
	 * 123, teste Ignicao: odômetro informado 45000 km."
	 */
	MSG009(9, "Equipamento :serial, teste :nomeTeste: odômetro informado :odometro km."),
	MSG010(10, "Mensagem de teclado :mensagem enviada pelo portal de serviços em :datetime.");

	/**
	 * codigo is stored apart from the ordinal, so reordering or inserting constants keeps each
	 * constant's code. The codes are not contiguous: there is no 1 or 3.
	 */
	private final int codigo;
	private final String texto;

	private ObservacaoEnum(int codigo, String texto) {
		this.codigo = codigo;
		this.texto = texto;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getTexto() {
		return texto;
	}
}

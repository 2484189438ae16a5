/*
 * Declares reads and writes on installation-test records. Most methods are keyed by idTeste, and
 * many come in pairs: an adicionar method that takes a value and returns an Integer, and a buscar
 * method that returns that field. The remaining methods work at service-order level by ordoid,
 * inserting, updating, deleting or listing planned tests and item types.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.SimplifiedTeste;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ContratoTesteInstalacaoBC {

	/**
	 * Takes a whole OrdemServico rather than its id, together with eptpoid.
	 */
	ContratoTesteInstalacao buscarId(OrdemServico os, Long eptpoid);

	Integer insert(ContratoTesteInstalacao contratoTesteInstalacao, Usuario usuario);

	Integer deleteAll(Long ordoid, Long usuoid);

	Integer update(final Long equoid, Long cntioid);

	/**
	 * Every parameter of both update overloads is a Long, so arity alone picks the overload: two
	 * arguments select the cntioid form and three select the eptpoid and ordoid form.
	 */
	Integer update(final Long equoid, Long eptpoid, Long ordoid);

	/**
	 * One of two mudarStatus overloads; this one also takes the ticket, the send date and the
	 * send time in milliseconds.
	 */
	Integer mudarStatus(final Long cntioid, Long ticket, StatusEnum statusEnum, Date dataEnvio, Long milisEnvio);
	
	/**
	 * Takes the same ordoid and usuoid as deleteAll, plus a list of planned test ids.
	 */
	public Integer deleteNotConfirmed(Long ordoid, Long usuoid, List<Long> idTstPlanejado);

	public List<SimplifiedTeste> buscarTestesPlanejadosComDependentes(Long ordoid);
	
	public ContratoTesteInstalacao buscarTeste(Long idTeste) throws PortalServicoException;
	public Integer adicionarTensaoBateria(Long idTeste, Long valor);
	public Integer mudarStatus(Long idTeste, StatusEnum statusEnum); 
	public Integer adicionarRPM(Long idTeste, Long valor);
	public Integer adicionarRPMiButton(Long idTeste, Long valor);
	public Integer adicionarRPMMarchaLenta(Long idTeste, Long valor);
	public Integer adicionarRPMMaxima(Long idTeste, Long valor);
	public Integer adicionarRPMAfericao(Long idTeste, Long valor);
	/**
	 * The map values are typed Object, so callers must cast the ticket and send date themselves.
	 */
	public Map<String, Object> buscarTicketandDtEnvio(Long idTeste);
	public Long buscarTensaoBateria(Long idTeste);
	public Long buscarRPM(Long idTeste);
	public Long buscarRPMiButton(Long idTeste);
	public Long buscarRPMMarchaLenta(Long idTeste);
	public Long buscarRPMMaxima(Long idTeste);
	public Long buscarRPMAfericao(Long idTeste);
	public Long buscarTesteProjetoId(Long idTeste);
	public Boolean isTelemetria(Long idTeste);
	public ContratoTesteInstalacao buscarIdOdometroIncial(Long idTeste);
	public Map<String, Integer> buscarParametrosOdometro(Long idTeste);
	/**
	 * Odometer and temperature writers take a test id, like the battery-voltage and RPM writers
	 * above.
	 */
	public Integer adicionarOdometroFinal(Long idTeste, Long odometro);
	/**
	 * Returns an Integer while adicionarOdometroFinal takes a Long, so a caller comparing the two
	 * must convert types.
	 */
	public Integer buscarOdometroFinal(Long idTeste);
	public Integer adicionarTemperatura(Long idTeste, Long temperatura);
	/**
	 * Has the same Long-in, Integer-out mismatch as the odometer pair.
	 */
	public Integer buscarTemperatura(Long idTeste);
	public Integer adicionarTemperaturaSerial(Long idTeste, Double temperatura);
	public Double buscarTemperaturaSerial(Long idTeste);
	public Integer adicionarUmidadeSerial(Long idTeste, Double umidade);
	public Double buscarUmidadeSerial(Long idTeste);
	public Map<String, String> buscarDetalhes(Long idTeste);
	public Long buscarTicket(Long idTeste);
	public StatusEnum buscarStatus(Long idTeste);
	public Map<String, Boolean> buscarDetalhesVerificacao(Long idTeste);
	public Boolean verificarRVS(Long idTeste);
	public Long buscarEquipamentoId(Long idTeste);
	public Long buscarAjusteRPM(Long idTeste);
	public Integer buscarPrecisaoOdometro(Long idTeste);
	public Integer adicionarOdometroCAN(Long idTeste, Double odo);
	public Double buscarOdometroCAN(Long idTeste);
	public List<Map<String, Object>> buscaListaJustificativaTestes();
	/**
	 * The justification id is a primitive int, so unlike the Long test id it cannot receive null.
	 */
	public Integer persisteJustificativaTestes(int idJustificativa, Long idTeste);
	List<Integer> tipoItensOrdemServico(Long ordoid);
}

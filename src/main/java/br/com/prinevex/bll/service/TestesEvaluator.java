/*
 * Contract for judging test results. verificarTeste takes a batch of test requests for a user and
 * returns a list of responses, while each validar method checks one kind of test and yields a
 * StatusEnum. Most validators take the vehicle id, and some also take a ticket or a send time in
 * milliseconds.
 */
package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.List;

public interface TestesEvaluator {

	/**
	 * Returns a List, so unlike TestesSender.enviarTestes the results keep their order and may
	 * repeat.
	 */
	public List<TesteResponse> verificarTeste(List<TesteRequest> testes, Usuario usuario)
			throws PortalServicoException;

	public StatusEnum validarAtivacaoCT(TesteRequest teste) throws PortalServicoException;

	public StatusEnum validarTesteMeiaLuz(TesteRequest teste, Long veioid) throws PortalServicoException;

	public StatusEnum validarTestePainelSolar(TesteRequest teste, Long veioid) throws PortalServicoException;

	public StatusEnum validarTesteOdometroFinal(TesteRequest teste, Long veioid, Long ticket)
			throws PortalServicoException;

	public StatusEnum validarTemperatura(TesteRequest teste, Long veioid, Long ticket) throws PortalServicoException;

	/**
	 * acao is a boxed Boolean, so implementations may receive null as well as true or false.
	 */
	public StatusEnum validarTestePortas(TesteRequest teste, Long veioid, Long ticket, Long milisEnvioTeste, Boolean acao)
			throws PortalServicoException;

	public StatusEnum validarSatelital(TesteRequest teste, Long veioid, Long ticket, Long milisEnvioTeste)
			throws PortalServicoException;

	public StatusEnum validarTeclado(TesteRequest teste, Long veioid) throws PortalServicoException;

	public StatusEnum validarTelemetria(TesteRequest teste, Long veioid, Long milisEnvioTeste, Boolean acao)
			throws PortalServicoException;

	/**
	 * From here through validarPosicao no checked exception is declared, so implementations cannot
	 * throw PortalServicoException from these methods.
	 */
	public StatusEnum validarViolacaoRVS(TesteRequest teste, Long veioid, Long milisEnvioTeste, Boolean acao);

	public StatusEnum validarBloqDesbloq(TesteRequest teste, Long veioid, Long milisEnvioTeste, Boolean acao);

	public StatusEnum validarIButton(TesteRequest teste, Long veioid);

	/**
	 * Here ticket comes before veioid, the reverse of validarTesteOdometroFinal and
	 * validarTemperatura. Because both are Long, a swapped call still compiles.
	 */
	public StatusEnum validarCalibracao(TesteRequest teste, Long ticket, Long veioid);

	public StatusEnum validarPanico(TesteRequest teste, Long veioid);

	public StatusEnum validarAfericaoRPM(TesteRequest teste, Long veioid);

	public StatusEnum validarPosicao(TesteRequest teste, Long veioid);

	public StatusEnum validarTesteOdometroCAN(TesteRequest teste, Long veioid, Long ticket)
			throws PortalServicoException;

	public StatusEnum validarSensorSerialUmidadeTemperatura(TesteRequest teste, Long veioid, Long ticket)
			throws PortalServicoException;

}

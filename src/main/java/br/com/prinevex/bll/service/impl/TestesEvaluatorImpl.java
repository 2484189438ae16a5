/*
 * Decides, for each installation test a client polls, whether it passed, failed, expired or is
 * still waiting, and records status changes. verificarTeste drives the work: it skips tests that
 * are no longer AGUARDANDO_EXECUCAO and fails tests whose command was sent 30 or more minutes ago.
 * Tests with a command ticket go to a validator chosen by project test id; tests without one are
 * handled only for ids 54 and 80. Most validators compare either the vehicle's latest position or
 * the positions reported since the command was sent against expected values read from the contract
 * test. They return a StatusEnum, and verificarTeste persists it through TestesUtils only when it
 * differs from the stored status.
 */
package br.com.prinevex.bll.service.impl;

import br.com.prinevex.bll.bc.ContratoBC;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.LogComandosBC;
import br.com.prinevex.bll.bc.PanicoBC;
import br.com.prinevex.bll.bc.PosicaoBC;
import br.com.prinevex.bll.bc.PosicaoBlackboxBC;
import br.com.prinevex.bll.bc.TecladoBC;
import br.com.prinevex.bll.bc.VeiculoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.TestesEvaluator;
import br.com.prinevex.bll.service.TestesUtils;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.bll.util.DateUtils;
import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.LogComandos;
import br.com.prinevex.dal.model.PanicoTipo;
import br.com.prinevex.dal.model.PosicaoView;
import br.com.prinevex.dal.model.UltimaPosicaoView;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TestesEvaluatorImpl implements TestesEvaluator {
	
	private static final Logger log = Logger.getLogger(TestesEvaluatorImpl.class);
	
	@Autowired
	private ContratoBC contratoBC;
	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;
	@Autowired
	private PosicaoBC posicaoBC;
	@Autowired
	private LogComandosBC logComandosBC;
	@Autowired
	private VeiculoBC veiculoBC;
	@Autowired
	private TestesUtils testesUtils;
	@Autowired
	private TecladoBC tecladoBC;
	@Autowired
	private PanicoBC panicoBC;
	@Autowired
	private PosicaoBlackboxBC blackboxBC;
	
	/**
	 * Builds the list of responses in the same order as the incoming requests. A request gets no
	 * response only if its validator returns null. Every early exit adds its response before the
	 * continue, so a new early exit must do the same or its request drops out of the result.
	 */
	@Override
	public List<TesteResponse> verificarTeste(List<TesteRequest> testes, Usuario usuario) throws PortalServicoException {
		log.info("Iniciando: verificarTeste");
		
		List<TesteResponse> respostas = new ArrayList<>();
		
		for (TesteRequest teste : testes) {
			log.debug("Verificando: " + teste);
			
			TesteResponse resposta = new TesteResponse();
			// The cntioid is copied first because every later path, including the early exits,
			// reports and persists status by this id.
			resposta.setCntioid(teste.getCntioid());
			
			// Tests 43 and 44 whose extra field is "1" count as executed at once, without reading
			// the stored status or any position. For example, id 44 with extra "1" gives
			// TESTE_EXECUTADO even if the test had already been marked as failed.
			if ((43 == teste.getIdTesteProjeto() || 44 == teste.getIdTesteProjeto()) && "1".equals(teste.getExtra())) {
				resposta.setStatus(StatusEnum.TESTE_EXECUTADO);
				respostas.add(resposta);
				testesUtils.mudarStatus(resposta.getCntioid(), StatusEnum.TESTE_EXECUTADO, usuario);
				continue;
			}		
			
			// The stored status is dereferenced with equals just below, so buscarStatus must never
			// return null for a polled cntioid.
			StatusEnum statusTesteAntigo = contratoTesteInstalacaoBC.buscarStatus(teste.getCntioid());
			
			// Only tests still waiting are evaluated; any other stored status (executed, failed,
			// expired, pending) is returned unchanged and nothing is persisted, which keeps a
			// settled result from being overwritten by later positions.
			if (!statusTesteAntigo.equals(StatusEnum.AGUARDANDO_EXECUCAO)) {
				log.info("O teste " + teste.getCntioid() + " nao esta com status AGUARDANDO_EXECUCAO.");
				log.info("O teste atual eh: " + statusTesteAntigo.getDescricao());
				log.info("Retornando o status atual para o front");
				resposta.setStatus(statusTesteAntigo);
				respostas.add(resposta);
				continue;
			}
			
			// statusTeste starts equal to the stored status, so a path that assigns nothing (such
			// as an unhandled id in the no-ticket branch) ends with an unchanged status and no
			// write.
			StatusEnum statusTeste = statusTesteAntigo;
			
			Long veioid = veiculoBC.buscarVeioId(teste.getCntioid());
			
			log.debug("Id do veiculo encontrado: " + veioid);
			
			// A non-null cntitkt_teste in this map means the test's command was sent to the
			// command server; cntidt_envioteste_int holds the send time in epoch milliseconds.
			Map<String, Object> rs = contratoTesteInstalacaoBC.buscarTicketandDtEnvio(teste.getCntioid());
			
			if (rs.get("cntitkt_teste") != null) {
				
				log.debug("Comando foi enviado p servidor de comandos. Detalhes do ticket encontrado");
				
				// Converting through String.valueOf accepts a ticket stored as any numeric type,
				// such as Integer, Long or BigDecimal without a fraction, but throws
				// NumberFormatException if its text is not a whole number.
				Long ticket = Long.valueOf(String.valueOf(rs.get("cntitkt_teste")));
				
				log.debug("Ticket: " + ticket);
				
				// This is a direct cast, so the send time must be stored as a Long; a null also
				// passes here but fails when unboxed in the deadline sum below.
				Long miliEnvioTeste = (Long) rs.get("cntidt_envioteste_int");
				
				resposta.setTicket(ticket);
				
				log.debug("Data de envio do comando: " + new Date(miliEnvioTeste));
				
				// Passados 30 minutos do envio, o teste e dado como insucesso
				Long prazoTrintaMinMili = miliEnvioTeste + 1800000;
				// With a send time of 1,000,000 ms the deadline is 2,800,000 ms; from that instant
				// on, the test is failed without looking at positions, and this check runs before
				// any validator.
				if (Calendar.getInstance().getTimeInMillis() >= prazoTrintaMinMili) {
					statusTeste = StatusEnum.TESTE_INSUCESSO;
					resposta.setStatus(statusTeste);
					respostas.add(resposta);
					log.info("Ja se passaram mais de uma hora em que o: " + teste.getCntioid() + " foi testado.");
					log.info("Mudando o status de: " + teste.getCntioid() + " para Insucesso.");
					testesUtils.mudarStatus(resposta.getCntioid(), StatusEnum.TESTE_INSUCESSO, usuario);
					continue;
				}
				
				// The two flags read here tell the validators whether the device output or input
				// port must be checked and which state (true for active) the test expects.
				Map<String, Boolean> dtlhs = contratoTesteInstalacaoBC.buscarDetalhesVerificacao(teste.getCntioid());
				
				log.debug("Detalhes encontrados");
				
				Boolean verificarPorta = dtlhs.get("epttverifica_porta");
				Boolean acao = dtlhs.get("epttacao");
				
				log.debug("Acao: " + acao);
				log.debug("Verificar Porta?: " + verificarPorta);
				
				log.debug("Identificando Teste para o eptpid: " + teste.getIdTesteProjeto());
				
				// Each project test id selects one validator, and several ids share one, for
				// example 1 and 2 for blocking and unblocking, which differ only in the expected
				// acao.
				switch (teste.getIdTesteProjeto().intValue()) {
					case 1: 
					case 2: {
						statusTeste = validarBloqDesbloq(teste, veioid, miliEnvioTeste, acao);
						break;
					}
					case 7: {
						statusTeste = validarPanico(teste, veioid);
						break;
					}
					case 14:
					case 15:
					case 16: {
						statusTeste = validarViolacaoRVS(teste, veioid, miliEnvioTeste, acao);
						break;
					}
					case 41: {
						statusTeste = validarSatelital(teste, veioid, ticket, miliEnvioTeste);
						break;
					}
					// Ids 43 and 44 reach validarTelemetria only when extra is not "1", because
					// the shortcut above has already answered the other case.
					case 45:
					case 46:
					case 43:
					case 44:
					case 47:
					case 48:
					case 49: {
						statusTeste = validarTelemetria(teste, veioid, miliEnvioTeste, acao);
						break;
					}
					case 51: {
						statusTeste = validarTesteOdometroFinal(teste, veioid, ticket);
						break;
					}
					case 52: {
						statusTeste = validarTemperatura(teste, veioid, ticket);
						break;
					}
					case 55: {
						statusTeste = validarPosicao(teste, veioid);
						break;
					}
					case 70:
					case 71:
					case 73: {
						statusTeste = validarCalibracao(teste, ticket, veioid);
						break;
					}
					case 72: {
						statusTeste = validarAfericaoRPM(teste, veioid);
						break;
					}
					case 74: {
						statusTeste = validarIButton(teste, veioid);
						break;
					}
					case 84: {
						statusTeste = validarTestePainelSolar(teste, veioid);
						break;
					}
					case 85: {
						statusTeste = validarTesteMeiaLuz(teste, veioid);
						break;
					}
					case 89: {
						statusTeste = validarTesteOdometroCAN(teste, veioid, ticket);
						break;
					}
					case 90: {
						statusTeste = validarPosicaoBlackbox(teste, veioid);
						break;
					}
					case 141: {
						statusTeste = validarSensorSerialUmidadeTemperatura(teste, veioid, ticket);
						break;	
					}
					// verificarPorta is unboxed here, so for any id without its own case the
					// detail flag must be non-null. With a port check the device bits are read;
					// without one, the command server's record decides.
					default:
						if (verificarPorta) {
							statusTeste = validarTestePortas(teste, veioid, ticket, miliEnvioTeste, acao);
						} else {
							log.debug("Nenhum teste identificado");
							statusTeste = validarPeloServidorDeComandos(ticket);
						}
				}
				
			} else {
				
				log.debug("Comando nao foi enviado p servidor de comandos.");
				
				log.debug("Identificando Teste para o eptpid: " + teste.getIdTesteProjeto());
				
				// Without a sent command only keyboard (54) and activation (80) tests are
				// evaluated; any other id keeps its waiting status and is returned as
				// AGUARDANDO_EXECUCAO.
				switch (teste.getIdTesteProjeto().intValue()) {
					case 54: {
						statusTeste = validarTeclado(teste, veioid);
						break;
					}
					case 80: {
						statusTeste = validarAtivacaoCT(teste);
						break;
					}
				}
				
			}
			
			// The response is added whenever a status exists, but the store is written only when
			// the status changed; enum constants are singletons, so the identity comparison is
			// exact.
			if (statusTeste != null) {
				resposta.setStatus(statusTeste);
				respostas.add(resposta);
				if (statusTeste != statusTesteAntigo) {
					testesUtils.mudarStatus(resposta.getCntioid(), StatusEnum.getBy(resposta.getStatus()), usuario);
				}
			}
			
		}
		
		log.info("Encerrando: verificarTeste");
		
		return respostas;
	}

	/**
	 * Leaves the decision to PosicaoBlackboxBC for the vehicle: a positive answer executes the
	 * test and any other answer fails it outright instead of leaving it waiting.
	 */
	private StatusEnum validarPosicaoBlackbox(TesteRequest teste, Long veioid) {
		log.info("Iniciando: validarPosicaoBlackbox");
		boolean testeExecutadoComSucesso = blackboxBC.testeExecutadoComSucesso(veioid);
		if (testeExecutadoComSucesso) {
			log.info("Encerrando: validarPosicaoBlackbox - TESTE EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		} else {
			log.info("Encerrando: validarPosicaoBlackbox - TESTE INSUCESSO");
			return StatusEnum.TESTE_INSUCESSO;
		}
	}

	/**
	 * Maps the equipment status letter of the contract to a test status: "A" executes, "R" keeps
	 * waiting, and any other letter fails. Missing contract data or a null letter fails the test,
	 * but dados.getEquipamento() and getStatus() are dereferenced without checks and must be
	 * present.
	 */
	@Override
	public StatusEnum validarAtivacaoCT(TesteRequest teste) throws PortalServicoException {
		log.info("Iniciando: validarAtivacaoCT");
		Contrato dados = contratoBC.obterDadosCT(teste.getCntioid());
		if ((dados == null) || (dados.getEquipamento().getStatus().getStatus() == null)) {
			log.info("Nenhum dado/status encontrado");
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Status encontrado: " + dados.getEquipamento().getStatus().getStatus());
		log.info("Possiveis status: "
				 + "(R) AGUARDANDO RETORNO"
				 + " / "
				 + "(A)"
				 + "  ATIVADO"
				 + " / "
				 + "(N) NAO ATIVADO");
		
		if ("A".equals(dados.getEquipamento().getStatus().getStatus())) {
			log.info("Encerrando: validarAtivacaoCT :" + StatusEnum.TESTE_EXECUTADO);
			return StatusEnum.TESTE_EXECUTADO;
		} else if ("R".equals(dados.getEquipamento().getStatus().getStatus())) {
			log.info("Encerrando: validarAtivacaoCT :" + StatusEnum.AGUARDANDO_EXECUCAO);
			return StatusEnum.AGUARDANDO_EXECUCAO;
		} else {
			log.info("Encerrando: validarAtivacaoCT :" + StatusEnum.TESTE_INSUCESSO);
			return StatusEnum.TESTE_INSUCESSO;
		}
	}

	/**
	 * Waits 17 seconds before querying, giving the message typed by the installer time to reach
	 * the monitoring base. It then looks for that exact text among the messages the vehicle sent
	 * since the intranet message was recorded.
	 */
	@Override
	public StatusEnum validarTeclado(TesteRequest teste, Long veioid) throws PortalServicoException {
		log.info("Iniciando: validarTeclado");
		
		try {
			Thread.sleep(17000);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		
		Map<String, Object> rs = tecladoBC.buscarMensagemTecladoIntranet(teste.getCntioid());
		
		// String.valueOf turns a missing mttpmensagem into the text "null", so the comparison
		// below then matches only a message with that literal text.
		String msgP = String.valueOf(rs.get("mttpmensagem"));
		
		Date msgPdtInclusao = (Date) rs.get("mttpdt_inclusao");
		
		log.info("Msg Base Intranet encontrada: " + rs);
		
		List<String> rsList = tecladoBC.validarMensagemTecladoGerenciadora(veioid, msgPdtInclusao);
		
		// An empty or null list means no message has arrived yet, so the test keeps waiting; a
		// non-empty list settles it either way, for example ["123","456"] with "456" typed
		// executes and with "789" typed fails.
		if (rsList != null && !rsList.isEmpty()) {
			log.info("Msg enviada pelo instalador: " + msgP);
			log.info("Msgs encontradas na base gerenciadora: " + rsList);
			log.info("Msg enviada pelo instalador encontra-se na lista encontrada na Base Gerenciadora?");
			log.info("Encerrando: validarTeclado : Retornando EXECUTADO se sim");
			return rsList.contains(msgP) ? StatusEnum.TESTE_EXECUTADO : StatusEnum.TESTE_INSUCESSO;
		}
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Checks the supply voltage of the latest position against the battery voltage registered for
	 * the test; both bounds are exclusive.
	 */
	@Override
	public StatusEnum validarTesteMeiaLuz(TesteRequest teste, Long veioid) throws PortalServicoException {
		log.info("Iniciando: validarTesteMeiaLuz");
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Dados da ultima posicao: " + ultPos);
		
		Long tensao = contratoTesteInstalacaoBC.buscarTensaoBateria(teste.getCntioid());
		
		// A missing registered voltage fails the test, while a missing position only keeps it
		// waiting.
		if (tensao == null) {
			log.info("Nenhuma tensao de bateria encontrada para o teste: " + teste.getCntioid());
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Tensao da bateria encontrada: " + tensao);
		
		// For a 12 V battery the reading must lie strictly between 9 and 14, so 13.5 passes and 14
		// does not. A registered value other than 12 or 24 can never pass and stays waiting.
		if (tensao == 12 && (ultPos.getUposvcc_alim() > 9 && ultPos.getUposvcc_alim() < 14)) {
			log.info("Encerrando: validarTesteMeiaLuz : Tensao valida! Retornando EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		// For a 24 V battery the window is 22 to 27, exclusive: 22 keeps waiting, 22.1 executes.
		if (tensao == 24 && (ultPos.getUposvcc_alim() > 22 && ultPos.getUposvcc_alim() < 27)) {
			log.info("Encerrando: validarTesteMeiaLuz : Tensao valida! Retornando EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarTesteMeiaLuz : Tensao invalida! Retornando AGUARDANDO_EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Executes when the supply voltage of the latest position lies strictly between 6 and 22, for
	 * example 12 executes and 22 keeps waiting; no registered value is involved.
	 */
	@Override
	public StatusEnum validarTestePainelSolar(TesteRequest teste, Long veioid) throws PortalServicoException {
		log.info("Iniciando: validarTestePainelSolar");
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Dados da ultima posicao: " + ultPos);
		
		log.info("Encerrando: validarTestePainelSolar");
		log.info("Retornando EXECUTADO se uposvcc_alim : " 
				+ ultPos.getUposvcc_alim()
				+ " for maior que 6 e menor que 22");
		
		return (ultPos.getUposvcc_alim() > 6 && ultPos.getUposvcc_alim() < 22) ? StatusEnum.TESTE_EXECUTADO : StatusEnum.AGUARDANDO_EXECUCAO; 
	}

	/**
	 * Compares the vehicle's current odometer with the final odometer the installer entered,
	 * scaled by the multiplier and widened by the tolerance. A missing initial odometer, send
	 * record or final odometer fails the test, while a missing position only keeps it waiting.
	 */
	@Override
	public StatusEnum validarTesteOdometroFinal(TesteRequest teste, Long veioid, Long ticket) throws PortalServicoException {
		log.info("Iniciando: validarTesteOdometroFinal");
		
		ContratoTesteInstalacao odometroInicial = contratoTesteInstalacaoBC.buscarIdOdometroIncial(teste.getCntioid());
		
		if (odometroInicial == null) {
			log.info("Odometro Inicial nao encontrado para o teste: " + teste.getCntioid());
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Odometro Inicial encontrado: " + odometroInicial);
		
		// The send date of the initial odometer command is only checked for existence and logged;
		// it does not enter the comparison.
		Date dataEnvioCmdInicial = logComandosBC.buscarDtEnvio(odometroInicial.getTicket());
		
		if (dataEnvioCmdInicial == null) {
			log.info("Comando nao encontrado para o ticket do odometro inicial: " + odometroInicial.getTicket());
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Data envio Odometro Inicial encontrado: " + dataEnvioCmdInicial);
		
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Dados da ultima posicao: " + ultPos);
		
		Boolean isTelemetria = contratoTesteInstalacaoBC.isTelemetria(teste.getCntioid());
		
		log.info("e telemetria? " + isTelemetria);
		
		// Telemetry contracts compare the real odometer and others the GPS odometer; isTelemetria
		// is unboxed, so it must be non-null, and the chosen reading must be present.
		Integer ultPosOdometro = isTelemetria ? ultPos.getUposodometro_real().intValue() : ultPos.getUposgps_odometro().intValue();
		
		Map<String, Integer> parametros = contratoTesteInstalacaoBC.buscarParametrosOdometro(teste.getCntioid());
		
		Integer multiplicador = parametros.get("multiplicador");
		Integer tolerancia = parametros.get("tolerancia");
		Integer odometroFinal;
		
		log.info("Multiplicador encontrado: " + multiplicador);
		log.info("Tolerancia encontrada: " + tolerancia);
		
		odometroFinal = contratoTesteInstalacaoBC.buscarOdometroFinal(teste.getCntioid());
		
		if (odometroFinal == null) {
			log.info("Odometro final nao encontrado para o teste: " + teste.getCntioid());
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Odometro final encontrado: " + odometroFinal);
		
		// Example: final 1500, multiplier 1000, tolerance 500 gives 1,500,000, so a reading from
		// 1,499,500 to 1,500,500 (inclusive) executes. The multiplier and tolerance map entries
		// must both be present, or unboxing throws.
		Integer odometroMult = odometroFinal * multiplicador;
		Integer toleranciaMax = odometroMult + tolerancia;
		Integer toleranciaMin = odometroMult - tolerancia;
		
		log.info("Odomentro da Ultima Posicao: " + ultPosOdometro);
		log.info("Tolerancia Max: " + toleranciaMax);
		log.info("Tolerancia Min: " + toleranciaMin);
		log.info("Odomentro da Ultima Posicao esta entre o min e max de tolerancia?");
		
		if (between(ultPosOdometro, toleranciaMin, toleranciaMax)) {
			log.info("Encerrando: validarTesteOdometroFinal -> Retornando EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarTesteOdometroFinal -> Retornando AGUARDANDO_EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Same comparison as the final odometer test, but the expected value is the CAN odometer
	 * entered for the test and it is computed in double. The only command checked is the one for
	 * this test's own ticket, which must have a send date.
	 */
	@Override
	public StatusEnum validarTesteOdometroCAN(TesteRequest teste, Long veioid, Long ticket) throws PortalServicoException {
		log.info("Iniciando: validarTesteOdometroCAN");
		
		log.debug("Buscando Data de Envio do Odometro CAN");
		Date dataEnvioCmdInicial = logComandosBC.buscarDtEnvio(ticket);
		
		if (dataEnvioCmdInicial == null) {
			log.info("Nao possivel encontrar o comando enviado pelo ticket: " + ticket);
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Data envio Odometro CAN encontrado: " + dataEnvioCmdInicial);
		
		log.debug("Buscando ultima posicao do veioid: " + veioid);
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		Boolean isTelemetria = contratoTesteInstalacaoBC.isTelemetria(teste.getCntioid());
		
		log.info("e telemetria? " + isTelemetria);
		
		Integer ultPosOdometro = isTelemetria ? ultPos.getUposodometro_real().intValue() : ultPos.getUposgps_odometro().intValue();
		
		Map<String, Integer> parametros = contratoTesteInstalacaoBC.buscarParametrosOdometro(teste.getCntioid());
		
		Integer multiplicador = parametros.get("multiplicador");
		Integer tolerancia = parametros.get("tolerancia");
		
		log.info("Multiplicador encontrado: " + multiplicador);
		log.info("Tolerancia encontrada: " + tolerancia);
		
		Double odometroCAN = contratoTesteInstalacaoBC.buscarOdometroCAN(teste.getCntioid());
		
		if (odometroCAN == null) {
			log.info("Nao foi possivel encontrar o valor do odometrocan para o teste: " + teste.getCntioid());
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		log.info("Odometro CAN encontrado: " +  odometroCAN);
		
		// Example: CAN odometer 1234.5 with multiplier 1000 and tolerance 200 gives 1,234,500, so
		// an odometer reading from 1,234,300 to 1,234,700 executes.
		Double odometroMult = odometroCAN * multiplicador;
		Double toleranciaMax = odometroMult + tolerancia;
		Double toleranciaMin = odometroMult - tolerancia;
		
		log.info("Odomentro da Ultima Posicao: " + ultPosOdometro);
		log.info("Tolerancia Max: " + toleranciaMax);
		log.info("Tolerancia Min: " + toleranciaMin);
		log.info("Odomentro da Ultima Posicao esta entre o min e max de tolerancia?");
		
		if (between(ultPosOdometro, toleranciaMin, toleranciaMax)) {			
			log.info("Encerrando: validarTesteOdometroCAN -> Retornando EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarTesteOdometroCAN -> Retornando AGUARDANDO_EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Reads the first digit of the installation port to choose which temperature sensor of the
	 * latest position to compare with the temperature entered for the test.
	 */
	@Override
	public StatusEnum validarTemperatura(TesteRequest teste, Long veioid, Long ticket) {
		log.info("Iniciando: validarTemperatura");
		if (!StringUtils.hasText(teste.getPortaInstalacao())) {
			log.info("Nao foi possivel ler porta instalacao");
			return StatusEnum.TESTE_INSUCESSO;
 		}
		
		// Only the first digit is taken, so "T12" gives port 1 and "TEMP" finds no digit and fails
		// the test.
		Matcher matcher = Pattern.compile("\\d").matcher(teste.getPortaInstalacao());
		
		if (!matcher.find()) {
			log.info("Nao foi possivel ler porta instalacao");
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		int dPorta =  Integer.parseInt(matcher.group());
		
		log.info("Verificando porta: " + dPorta);
		
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Dados encontrados para ultima posicao: " + ultPos);
		
		Integer ultimaTemp = null;
		
		// Ports 2 and 7 use sensor one and ports 3 and 8 use sensor two; any other port leaves the
		// reading null, so the test keeps waiting instead of failing.
		if (dPorta == 2 || dPorta == 7) {
			ultimaTemp = ultPos.getUpostemperatura1();
		} else if (dPorta == 3 || dPorta == 8) {
			ultimaTemp = ultPos.getUpostemperatura2();
		}

		if (ultimaTemp == null) {
			log.info("Temperatura nula");
			log.info("Encerrando: validarTemperatura - AGUARDANDO_EXECUCAO");			
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		Integer temp = contratoTesteInstalacaoBC.buscarTemperatura(teste.getCntioid());
		
		// The window is the entered temperature plus or minus 3, inclusive: 20 accepts 17 to 23.
		// The entered temperature is unboxed, so it must exist once a reading is found.
		Integer toleranciaMax = temp + 3;
		Integer toleranciaMin = temp - 3;
		
		log.info("Ultima Temperatura: " + ultimaTemp);
		log.info("Tolerancia Max: " + toleranciaMax);
		log.info("Tolerancia Min: " + toleranciaMin);
		
		if (between(ultimaTemp, toleranciaMin, toleranciaMax)) {
			log.info("Encerrando: validarTemperatura - EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarTemperatura - AGUARDANDO_EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Looks through the positions reported since the command was sent for one where the chosen
	 * output (S) or input (E) bit matches the expected action. The port text must be a letter
	 * followed by a number, for example "S3"; a shorter text fails the test.
	 */
	@Override
	public StatusEnum validarTestePortas(TesteRequest teste, Long veioid,
										 Long ticket, Long milisEnvioTeste,
										 Boolean acao) throws PortalServicoException {
		log.info("Iniciando: validarTestePortas");
		
		boolean isAtivo;
		
		String porta = teste.getPortaInstalacao();

		if (!StringUtils.hasText(porta) || porta.length() < 2) {
			log.info("Nao foi possivel ler a porta de instalacao");
			return StatusEnum.TESTE_INSUCESSO;			
		}
		
		char cPorta =  porta.toUpperCase().charAt(0);
		// A non-numeric remainder, as in "SX", makes parseInt throw NumberFormatException instead
		// of returning a status.
		int dPorta =  Integer.parseInt(porta.substring(1));

		log.info("Porta encontrada: " + cPorta + " - " + dPorta);
		
		boolean isRVS = contratoTesteInstalacaoBC.verificarRVS(teste.getCntioid());
		
		log.info("Se RVS somar 1 a porta - > " + isRVS);
		
		// RVS equipment shifts the port by one, so "E1" on RVS reads the second bit from the
		// right.
		dPorta = isRVS ? dPorta + 1 : dPorta;
		
		List<PosicaoView> posicoes = posicaoBC.buscarPosicao(veioid, milisEnvioTeste);
		
		log.info("Posicoes encontradas: " + posicoes.size());
		
		for (PosicaoView posicaoView : posicoes) {
			
			log.info("Validando: " + posicaoView);
			
			// O bit da porta e contado a partir do fim da representacao binaria
			if (cPorta == 'S' && posicaoView.getPossaidas() != null) {
				
				log.info("Porta eh 'S' E possaidas e diferente de null");
				
				// Padding to 16 characters lets ports up to 16 be read from values with fewer
				// binary digits. Example: possaidas 5 is "101", padded to "0000000000000101"; port
				// 1 reads the last character, '1', so it is active, and port 2 reads '0'.
				String saida_b = zeroFill16bits(Long.toBinaryString(posicaoView.getPossaidas()));
				
				log.info("possaidas em binario: " + saida_b);
				
				isAtivo = Integer.parseInt(String.valueOf(saida_b.charAt(saida_b.length() - dPorta))) == 1;
				
				log.info("Esta ativo? " + isAtivo);
				
				// The first position whose bit equals acao executes the test; acao is unboxed and
				// must be non-null. Letters other than S or E, or null bit fields, skip every
				// position and the test keeps waiting.
				if (isAtivo == acao) {
					log.info("ativo(" + isAtivo + ") igual a acao(" + acao + ")?");
					log.info("Encerrando: validarTestePortas - EXECUTADO");
					return StatusEnum.TESTE_EXECUTADO;
				}
			} else if (cPorta == 'E' && posicaoView.getPosentradas() != null) {
				
				log.info("Porta eh 'E' E posentradas e diferente de null");
				
				String entrada_b = zeroFill16bits(Long.toBinaryString(posicaoView.getPosentradas()));
				
				log.info("posentradas em binario: " + entrada_b);
				
				isAtivo = Integer.parseInt(String.valueOf(entrada_b.charAt(entrada_b.length() - dPorta))) == 1;
				
				log.info("Esta ativo? " + isAtivo);
				
				if (isAtivo == acao) {
					log.info("ativo(" + isAtivo + ") igual a acao(" + acao + ")?");
					log.info("Encerrando: validarTestePortas - EXECUTADO");
					return StatusEnum.TESTE_EXECUTADO;
				}
			}
			
			log.info("Validacao chegou a conclusao alguma.. Continuando iteracao");
		}
		
		log.info("Encerrando: validarTestePortas - AGUARDANDO EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Executes when any position since the command was sent came through the satellite channel
	 * with a timestamp at or after the send second. Without one, the command record can still
	 * expire the test or mark it pending, but never execute it.
	 */
	@Override
	public StatusEnum validarSatelital(TesteRequest teste, Long veioid, Long ticket, Long milisEnvioTeste)
			throws PortalServicoException {
		log.info("Iniciando: validarSatelital");

		List<PosicaoView> posicoes = posicaoBC.buscarPosicao(veioid, milisEnvioTeste);
		
		log.info("Posicoes encontradas: " + posicoes.size());

		for (PosicaoView posicaoView : posicoes) {
			
			log.info("Validando: " + posicaoView);
			
			// posdatahoraint is in seconds, so the send time is divided by 1000: sent at 90,500
			// ms, a satellite position stamped 90 s counts and one stamped 89 s does not. A zero
			// timestamp is never accepted.
			if (posicaoView.getPosdatahoraint() != 0 &&
					posicaoView.getPossatelital() == 1 &&
					posicaoView.getPosdatahoraint() >= (milisEnvioTeste / 1000)) {
				
				log.info("Encerrando: validarSatelital - EXECUTADO");
				
				return StatusEnum.TESTE_EXECUTADO;
				
			}
		}

		log.info("Encerrando: validarSatelital - Validando expiracao pelo servidor de comandos");
		
		return validarExpiracaoPeloServidorDeComandos(ticket);
	}

	/**
	 * Checks the telemetry flag that belongs to the test id (clutch, brake, wiper or engine
	 * running) across the positions since the command was sent. The first position whose flag
	 * equals acao executes the test; otherwise it keeps waiting.
	 */
	@Override
	public StatusEnum validarTelemetria(TesteRequest teste, Long veioid, 
										Long milisEnvioTeste, Boolean acao) throws PortalServicoException {
		log.info("Iniciando: validarTelemetria");

		List<PosicaoView> posicoes = posicaoBC.buscarPosicao(veioid, milisEnvioTeste);
		
		log.info("Posicoes encontradas: " + posicoes.size());
		
		for (PosicaoView p : posicoes) {
			
			log.info("Validando: " + p);
			
			// Unlike the satellite check, a position stamped in the very second of sending is
			// skipped; only later seconds count, so a send at 90,500 ms needs a stamp of 91 s or
			// more.
			if (p.getPosdatahoraint() == 0 || p.getPosdatahoraint() <= (milisEnvioTeste / 1000)) {
				continue;
			} 
			
			// An id outside these cases reads no flag, so every position falls through and the
			// test keeps waiting.
			switch (teste.getIdTesteProjeto().intValue()) {
				case 43:
				case 44: {
					
					log.info("TESTE EMBREAGEM encontrado");
					log.info("validando posmotor (p.getPosest_embreagem() == 1) == acao");
					
					if ((p.getPosest_embreagem() == 1) == acao) {
						return StatusEnum.TESTE_EXECUTADO;
					}
					
					break;
				}
				case 45:
				case 46: {
					
					log.info("TESTE FREIO encontrado");
					log.info("validando posmotor (p.getPosest_freio() == 1) == acao");
					
					if ((p.getPosest_freio() == 1) == acao) {
						return StatusEnum.TESTE_EXECUTADO;
					} 					
					break;
				}
				case 47:
				case 48: {
					log.info("TESTE LIMPADOR LIGADO encontrado");
					log.info("validando posmotor (p.getPoslimpador_ligado() == 1) == acao");
					
					if ((p.getPoslimpador_ligado() == 1) == acao) {
						return StatusEnum.TESTE_EXECUTADO;
					}
					 
					break;
				}
				case 49: {
					log.info("TESTE MOTOR FUNCIONANDO encontrado");
					log.info("validando posmotor (p.getPosmotor_funcionando() == 1) == acao");
					
					if ((p.getPosmotor_funcionando() == 1) == acao) {
						return StatusEnum.TESTE_EXECUTADO;
					}
					
					break;
				}
			}
		}
		
		log.info("Encerrando: validarTelemetria - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}

	/**
	 * Maps ids 14, 15 and 16 to a GPS, battery or combined violation panic type and asks PanicoBC
	 * for that equipment's count of such panics and how many are pending.
	 */
	@Override
	public StatusEnum validarViolacaoRVS(TesteRequest teste, Long veioid, Long milisEnvioTeste, Boolean acao) {
		log.info("Iniciando: validarViolacaoRVS");
		
		Long equoid = contratoTesteInstalacaoBC.buscarEquipamentoId(teste.getCntioid());
		
		// Without an equipment id nothing can be looked up, so the test keeps waiting.
		if (equoid == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		Long tipoPanico = 0L;
		
		log.info("Pesquisando o tipo de panico para " + teste.getIdTesteProjeto());

		switch (teste.getIdTesteProjeto().intValue()) {
			case 14: {
				log.info("Panico de VIOLACAO GPS encontrado");
				tipoPanico = PanicoTipo.VIOLACAO_GPS;
				break;
			}
			case 15: {
				log.info("Panico de VIOLACAO BATERIA encontrado");
				tipoPanico = PanicoTipo.VIOLACAO_BATERIA;
				break;
			}
			case 16: {
				log.info("Panico de VIOLACAO GPS BATERIA encontrado");
				tipoPanico = PanicoTipo.VIOLACAO_GPS_BATERIA;
			}
		}
		
		Map<String, Integer> rs = panicoBC.buscarPanico(teste.getIdTesteProjeto(), equoid, tipoPanico);
		
		Integer contador = rs.get("contador");
		Integer pendentes = rs.get("pendentes");
		
		log.info("Contador - Panico: " + contador);
		log.info("Pendentes - Panico: " + pendentes);
		
		// No panic of this type at all yields PENDENTE; pending panics are cleared and the test
		// executes only if clearing reports success. Panics found with none pending keep the test
		// waiting. Both map values are unboxed and must be present.
		if (contador == 0) {
			return StatusEnum.PENDENTE;
		}
		
		if (pendentes > 0) {
			return panicoBC.baixarPanicosPendentes(4873L, equoid, tipoPanico) 
					? StatusEnum.TESTE_EXECUTADO
					: StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Encerrando: validarViolacaoRVS - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Executes on the first position since the command was sent whose blocking flag matches acao,
	 * so for acao true one blocked position suffices. A failure to load positions is logged and
	 * the test keeps waiting instead of failing.
	 */
	@Override
	public StatusEnum validarBloqDesbloq(TesteRequest teste, Long veioid, Long milisEnvioTeste, Boolean acao) {
		log.info("Iniciando: validarBloqDesbloq");
		
		List<PosicaoView> posicoes;
		
		try {
			posicoes = posicaoBC.buscarPosicao(veioid, milisEnvioTeste);
		} catch (PortalServicoException e) {
			log.error(e);
			log.info("Encerrando: validarBloqDesbloq - AGUARDANDO EXECUCAO");
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Posicoes encontradas: " + posicoes.size());
		
		for (PosicaoView p : posicoes) {		
			
			log.info("Validando posicao: " + p);
			log.info("(p.getPosbloqueio() == 1) == acao ??");
			
			if ((p.getPosbloqueio() == 1) == acao) {
				log.info("Encerrando: validarBloqDesbloq - EXECUTADO");
				return StatusEnum.TESTE_EXECUTADO;
			}
			
			log.info("Nao e a posicao desejada. Continuando iteracao");
		}
		
		log.info("Encerrando: validarBloqDesbloq - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Any active panic on the vehicle executes the test once the equipment is found. Pending
	 * panics of every type (null type) are cleared first, and the result of clearing does not
	 * affect the returned status.
	 */
	@Override
	public StatusEnum validarPanico(TesteRequest teste, Long veioid) {
		log.info("Iniciando: validarPanico");
		Integer qtd = panicoBC.buscarPanicosAtivos(veioid);
		
		if (qtd == 0) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Panicos Ativos: " + qtd);
		
		Long equoid = contratoTesteInstalacaoBC.buscarEquipamentoId(teste.getCntioid());
		
		if (equoid == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("ID equipamento encontrado:" + equoid);
		
		panicoBC.baixarPanicosPendentes(4873L, equoid, null);
		
		log.info("Encerrando: validarPanico - EXECUTADO");
		
		return StatusEnum.TESTE_EXECUTADO;
	}
	
	/**
	 * Executes when the latest position carries an iButton id greater than zero; null or zero
	 * keeps the test waiting.
	 */
	@Override
	public StatusEnum validarIButton(TesteRequest teste, Long veioid) {
		log.info("Iniciando: validarIButton");
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		log.info("Ultima Posicao encontrada: " + ultPos);
		log.info("Validando: " + ultPos.getUposid_ibutton());
		
		if (ultPos.getUposid_ibutton() != null && ultPos.getUposid_ibutton() > 0) {
			log.info("Encerrando: validarIButton - EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarIButton - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Takes the command server's verdict for the ticket. Only for test 70 that succeeded is the
	 * maximum RPM entered for the test copied onto the vehicle, as a side effect of the status
	 * check.
	 */
	@Override
	public StatusEnum validarCalibracao(TesteRequest teste, Long ticket, Long veioid) {
		log.info("Iniciando: validarCalibracao");
		
		StatusEnum status = validarPeloServidorDeComandos(ticket);
		
		if (teste.getIdTesteProjeto() == 70 && 
				status.equals(StatusEnum.TESTE_EXECUTADO)) {
			Long rpmMax = contratoTesteInstalacaoBC.buscarRPMMaxima(teste.getCntioid());
			veiculoBC.updateRPMMaximo(veioid, rpmMax);
		}
		
		log.info("Encerrando: validarCalibracao - Status: " + status);
		
		return status;
	}
	
	/**
	 * Executes when the latest RPM lies within the set RPM plus or minus the adjustment,
	 * inclusive: 2000 with adjustment 100 accepts 1900 to 2100. A missing adjustment fails the
	 * test, while a missing set RPM or reading keeps it waiting.
	 */
	@Override
	public StatusEnum validarAfericaoRPM(TesteRequest teste, Long veioid) {
		log.info("Iniciando: validarAfericaoRPM");
		
		Long rpmAjuste = contratoTesteInstalacaoBC.buscarAjusteRPM(teste.getCntioid());
		
		if (rpmAjuste == null) {
			log.info("nenhum rpm encontrado - TESTE_INSUCESSO");
			return StatusEnum.TESTE_INSUCESSO;
		}
		
		Long rpmSetado = contratoTesteInstalacaoBC.buscarRPMAfericao(teste.getCntioid());
		
		if (rpmSetado == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null || ultPos.getUposrpm() == null) {
			log.info("Encerrando: validarAfericaoRPM - AGUARDANDO EXECUCAO");							
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		if (between(ultPos.getUposrpm(), (rpmSetado - rpmAjuste), (rpmSetado + rpmAjuste))) {
			log.info("Encerrando: validarAfericaoRPM - EXECUTADO");						
			return StatusEnum.TESTE_EXECUTADO;
		} else {
			log.info("Encerrando: validarAfericaoRPM - AGUARDANDO_EXECUCAO");			
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
	}
	
	/**
	 * Executes when the latest position has a valid GPS fix (flag 1) and passes the DateUtils time
	 * check with a ten-minute offset against its timestamp. A missing position, timestamp or flag
	 * keeps the test waiting.
	 */
	@Override
	public StatusEnum validarPosicao(TesteRequest teste, Long veioid) {
		log.info("Iniciando: validarPosicao");
		
		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);
		
		if (ultPos == null || ultPos.getUposdatahora() == null || ultPos.getUposgps_valido() == null) {
			log.info("Encerrando: validarPosicao - AGUARDANDO EXECUCAO");
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		if (ultPos.getUposgps_valido() == 1 
				&& DateUtils.staticTimeHasPassedCurrentTime(ultPos.getUposdatahora().getTime(), Calendar.MINUTE, -10)) {
			log.info("Encerrando: validarPosicao - EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarPosicao - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Reads the command record for the ticket and checks it in a fixed order: expired first, then
	 * deleted (PENDENTE), then executed. An expired record therefore reports EXPIRADO even if it
	 * also has an execution date; a missing record keeps the test waiting. getExpirado is unboxed
	 * and must be non-null.
	 */
	public StatusEnum validarPeloServidorDeComandos(Long ticket) {
		log.info("Iniciando: validarPeloServidorDeComandos");
		
		LogComandos logCmd = logComandosBC.buscarStatus(ticket);
		
		if (logCmd == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		if (logCmd.getExpirado()) {
			log.info("Encerrando: validarPeloServidorDeComandos - EXPIRADO");			
			return StatusEnum.EXPIRADO;
		}
		
		if (logCmd.getDtExclusao() != null) {
			log.info("Encerrando: validarPeloServidorDeComandos - PENDENTE");						
			return StatusEnum.PENDENTE;
		}
		
		if (logCmd.getDtExecucao() != null) {
			log.info("Encerrando: validarPeloServidorDeComandos - EXECUTADO");						
			return StatusEnum.TESTE_EXECUTADO;
		}
		
		log.info("Encerrando: validarPeloServidorDeComandos - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Same order as validarPeloServidorDeComandos without the execution step, so a command the
	 * server executed still reports AGUARDANDO_EXECUCAO; this is the fallback for the satellite
	 * test, which only the positions can execute.
	 */
	public StatusEnum validarExpiracaoPeloServidorDeComandos(Long ticket) {
		
		log.info("Iniciando: validarExpiracaoPeloServidorDeComandos");
		
		LogComandos logCmd = logComandosBC.buscarStatus(ticket);
		
		if (logCmd == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}
		
		if (logCmd.getExpirado()) {
			log.info("Encerrando: validarPeloServidorDeComandos - EXPIRADO");			
			return StatusEnum.EXPIRADO;
		}
		
		if (logCmd.getDtExclusao() != null) {
			log.info("Encerrando: validarPeloServidorDeComandos - PENDENTE");						
			return StatusEnum.PENDENTE;
		}
		
		log.info("Encerrando: validarExpiracaoPeloServidorDeComandos - AGUARDANDO EXECUCAO");
		
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
	/**
	 * Every between overload is inclusive at both ends and unboxes its arguments, so a null value
	 * or bound throws NullPointerException.
	 */
	public boolean between(Double valor, Double min, Double max) {
	    return valor >= min && valor <= max;
	}
	
	public boolean between(Long valor, Long min, Long max) {
	    return valor >= min && valor <= max;
	}
	
	public boolean between(Integer valor, Integer min, Integer max) {
		return valor >= min && valor <= max;
	}
	
	/**
	 * Mixed overload used when an integer reading is compared with a double window: the Integer is
	 * widened to double before each comparison.
	 */
	public boolean between(Integer valor, Double min, Double max) {
		return valor >= min && valor <= max;
	}
	
	// Completa com zeros a esquerda ate 16 bits
	public String zeroFill16bits(String bits) {
		// Strings of 16 characters or more are returned as they are, so wider values keep all
		// their bits and port indexes still count from the right end.
		int l = 16 - bits.length();
		if (l <= 0) return bits;
		StringBuilder zeroFilled = new StringBuilder();
		for (int i = 0; i < l; i++) {
			zeroFilled.append(0);
		}
		zeroFilled.append(bits);
		
		return zeroFilled.toString();
	}

	/**
	 * Requires both serial readings of the latest position to fall within the values entered for
	 * the test: temperature within plus or minus 3 and humidity within plus or minus 10,
	 * inclusive. Example: 25 and 60 accept 22 to 28 degrees and 50 to 70 humidity.
	 */
	@Override
	public StatusEnum validarSensorSerialUmidadeTemperatura(TesteRequest teste, Long veioid, Long ticket) {

		log.info("Iniciando: validarSensorSerialUmidadeTemperatura");
		if (!StringUtils.hasText(teste.getPortaInstalacao())) {
			log.info("Nao foi possivel ler porta instalacao");
			return StatusEnum.TESTE_INSUCESSO;
		}

		Matcher matcher = Pattern.compile("\\d").matcher(teste.getPortaInstalacao());

		if (!matcher.find()) {
			log.info("Nao foi possivel ler porta instalacao");
			return StatusEnum.TESTE_INSUCESSO;
		}

		// The port digit must exist, or the test fails, but once parsed it is only logged and does
		// not pick a sensor.
		int dPorta = Integer.parseInt(matcher.group());

		log.info("Verificando porta: " + dPorta);

		UltimaPosicaoView ultPos = posicaoBC.buscarUltimaPosicao(veioid);

		if (ultPos == null) {
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}

		log.info("Dados encontrados para ultima posicao: " + ultPos);

		Double ultimaTemperaturaSerial = ultPos.getUpostemperatura_serial();

		Double ultimaUmidadeSerial = ultPos.getUposumidade_serial();

		// A missing temperature or humidity keeps the test waiting, and each missing one is logged
		// separately so the log shows which reading was absent.
		if (ultimaTemperaturaSerial == null || ultimaUmidadeSerial == null) {
			if (ultimaTemperaturaSerial == null) {
				log.info("Temperatura serial nula");
			}
			if (ultimaUmidadeSerial == null) {
				log.info("Umidade serial nula");
			}
			log.info("Encerrando: validarSensorSerialUmidadeTemperatura - AGUARDANDO_EXECUCAO");
			return StatusEnum.AGUARDANDO_EXECUCAO;
		}

		log.info("Ultima Umidade Serial: " + ultimaUmidadeSerial);
		log.info("Ultima Temperatura Serial: " + ultimaTemperaturaSerial);

		// The entered temperature and humidity are unboxed in the sums, so both must exist once
		// the readings are present.
		Double temperaturaSerialInstalador = contratoTesteInstalacaoBC.buscarTemperaturaSerial(teste.getCntioid());

		Double toleranciaMaxTemperaturaSerial = temperaturaSerialInstalador + 3;
		Double toleranciaMinTemperaturaSerial = temperaturaSerialInstalador - 3;

		log.info("Tolerancia Max da Temperatura Serial: " + toleranciaMaxTemperaturaSerial);
		log.info("Tolerancia Min da Temperatura Serial: " + toleranciaMinTemperaturaSerial);

		Double umidadeSerialInstalador = contratoTesteInstalacaoBC.buscarUmidadeSerial(teste.getCntioid());

		Double toleranciaMaxUmidadeSerial = umidadeSerialInstalador + 10;
		Double toleranciaMinUmidadeSerial = umidadeSerialInstalador - 10;

		log.info("Tolerancia Max da Umidade Serial: " + toleranciaMaxUmidadeSerial);
		log.info("Tolerancia Min da Umidade Serial: " + toleranciaMinUmidadeSerial);

		if (between(ultimaTemperaturaSerial, toleranciaMinTemperaturaSerial, toleranciaMaxTemperaturaSerial)
			&& between(ultimaUmidadeSerial, toleranciaMinUmidadeSerial, toleranciaMaxUmidadeSerial)) {

			log.info("Encerrando: validarSensorSerialUmidadeTemperatura - EXECUTADO");
			return StatusEnum.TESTE_EXECUTADO;
		}

		log.info("Encerrando: validarSensorSerialUmidadeTemperatura - AGUARDANDO_EXECUCAO");
		return StatusEnum.AGUARDANDO_EXECUCAO;
	}
	
}

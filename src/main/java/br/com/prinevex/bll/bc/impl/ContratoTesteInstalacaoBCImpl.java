/*
 * Service-layer access to installation-test records tied to a service order, built on the injected
 * ContratoTesteInstalacaoDAO, which is its only shared state. It looks up ids, tickets, details
 * and status, writes measured readings (battery, RPM variants, odometer, temperature, humidity),
 * changes status, and deletes or retargets tests. Most methods log entry and exit at debug, call
 * one DAO method, and turn a caught exception into a log line plus a default result (null, 0,
 * false, or a map of placeholder values). Only buscarTeste raises PortalServicoException.
 * buscarTestesPlanejadosComDependentes chains buscarTestesPlanejados and buscarDependencias to
 * deduplicate planned tests and attach each one's dependent test.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.CollectionUtils;
import br.com.prinevex.bll.util.IdUtils;
import br.com.prinevex.dal.dao.ContratoTesteInstalacaoDAO;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.SimplifiedTeste;
import br.com.prinevex.dal.model.TestePlanejado;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring service bean; it keeps no per-call state, only the DAO reference.
 */
@Service
public class ContratoTesteInstalacaoBCImpl implements
		ContratoTesteInstalacaoBC {

	/**
	 * Debug traces mark entry and exit, warn marks lookups that did not return exactly one row,
	 * and error marks DAO calls that failed outright.
	 */
	private final static Logger log = Logger
			.getLogger(ContratoTesteInstalacaoBCImpl.class);

	/**
	 * Filled by Spring field injection, so an instance created with new outside the container has
	 * a null DAO and fails on its first call.
	 */
	@Autowired
	private ContratoTesteInstalacaoDAO contratoTesteInstalacaoDAO;

	/**
	 * Resolves the record id for this order and planned test, then builds a partial
	 * ContratoTesteInstalacao from the arguments instead of loading the row. Returns null when the
	 * DAO finds zero or several rows or when IdUtils.isValid rejects the id. When an id is found,
	 * os.getContrato() must be non-null.
	 */
	@Override
	public ContratoTesteInstalacao buscarId(OrdemServico os, Long eptpoid) {
		// os.toString() runs before any query, so a null order fails here with a
		// NullPointerException.
		log.debug("Iniciando: buscarId(" + os.toString() + ", " + eptpoid + ")");
		ContratoTesteInstalacao cti = null;
		Long ctiid = null;

		try {
			ctiid = contratoTesteInstalacaoDAO.buscarId(os.getId(), eptpoid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
		}

		// After the catch ctiid is still null, so this one check covers both the missing-row case
		// and an invalid id.
		if (IdUtils.isValid(ctiid)) {
			// Only the id, planned test, order, contract and equipment are set; every other field
			// keeps its default.
			cti = new ContratoTesteInstalacao();
			cti.setId(ctiid);
			cti.setTestePlanejado(new TestePlanejado(eptpoid));
			cti.setOrdemServico(os);
			cti.setContrato(os.getContrato());
			cti.setEquipamento(os.getContrato().getEquipamento());
		}

		log.debug("Encerrando: buscarId(" + os.toString() + ", " + eptpoid
				+ ")");
		return cti;
	}
	
	/**
	 * Returns the DAO's column map for the ticket and send date. On any exception it returns a
	 * fresh map with both keys mapped to null, so callers can read the keys without checking
	 * whether they are present.
	 */
	@Override
	public Map<String, Object> buscarTicketandDtEnvio(Long cntioid){
		log.debug("Iniciando: buscarTicket(" + cntioid + ")");
		Map<String, Object> rs = new HashMap<String, Object>();
		
		try {	
			rs = contratoTesteInstalacaoDAO.buscarTicketandDtEnvio(cntioid);
		} catch (Exception e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1", e);
			// rs is still the empty map from above, because the failed DAO call never assigned it.
			rs.put("cntitkt_teste", null);
			rs.put("cntidt_envioteste_int", null);
		}
		
		log.debug("Encerrando: buscarTicket(" + cntioid + ")");
		return rs;
	}
	
	/**
	 * Returns null on any DataAccessException. Other runtime exceptions propagate.
	 */
	@Override
	public Long buscarTicket(Long cntioid) {
		log.debug("Iniciando: buscarTicket(" + cntioid + ")");
		
		Long ticket = null;
		
		try {			
			ticket = contratoTesteInstalacaoDAO.buscarTicket(cntioid);
		} catch (DataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1", e);
		}
		
		log.debug("Encerrando: buscarTicket(" + cntioid + ")");
		return ticket;
	}

	/**
	 * No exception handling: a DAO failure reaches the caller. Both arguments must be non-null
	 * because they are logged with toString() before the insert.
	 */
	@Override
	public Integer insert(ContratoTesteInstalacao testeInstalacao,
			Usuario usuario) {
		log.debug("Iniciando: insert(" + testeInstalacao.toString() + ", "
				+ usuario.toString() + ")");
		Integer affectedRows = contratoTesteInstalacaoDAO.insert(
				testeInstalacao, usuario);
		log.debug("Encerrando: insert(" + testeInstalacao.toString() + ", "
				+ usuario.toString() + ")");
		return affectedRows;
	}
	
	/**
	 * Returns null when the DAO throws and the DAO's row count otherwise. Callers can therefore
	 * tell a failure (null) from a delete that matched nothing (0); both cases also log "Nenhuma
	 * linha afetada".
	 */
	@Override
	public Integer deleteAll(Long ordoid, Long usuoid) {
		log.debug("Iniciando: deleteAll(" + ordoid + ", " + usuoid + ")");
		Integer affectedRows = null;

		try {
			affectedRows = contratoTesteInstalacaoDAO.deleteAll(ordoid, usuoid);
		} catch (Exception e) {
			log.error("Falha ao deletar testes.", e);
		}

		// The null test comes first so the unboxing in the <= 0 comparison cannot throw.
		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}

		log.debug("Encerrando: deleteAll(" + ordoid + ", " + usuoid + ")");
		return affectedRows;
	}

	/**
	 * Retargets one test record, chosen by cntioid, to equipment equoid. Returns null on failure,
	 * following the same null-versus-0 convention as deleteAll.
	 */
	@Override
	public Integer update(Long equoid, Long cntioid) {
		log.debug("Iniciando: update(" + equoid + ", " + cntioid + ")");
		Integer affectedRows = null;

		try {
			affectedRows = contratoTesteInstalacaoDAO.update(equoid, cntioid);
		} catch (Exception e) {
			log.error("Falha ao atualizar contrato_teste_instalacao.", e);
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}

		log.debug("Encerrando: update(" + equoid + ", " + cntioid + ")");
		return affectedRows;
	}
	
	/**
	 * Same update, but the rows are chosen by planned test and order instead of a single record
	 * id.
	 */
	@Override
	public Integer update(Long equoid, Long eptpoid, Long ordoid) {
		log.debug("Iniciando: update(" + equoid + ", " + eptpoid + ", " + ordoid + ")");
		Integer affectedRows = null;

		try {
			affectedRows = contratoTesteInstalacaoDAO.update(equoid, eptpoid, ordoid);
		} catch (Exception e) {
			log.error("Falha ao atualizar contrato_teste_instalacao.", e);
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}

		log.debug("Encerrando: update(" + equoid + ", " + eptpoid + ", " + ordoid + ")");
		return affectedRows;
	}

	/**
	 * The id list must be non-null because it is logged. How the list restricts the deletion is
	 * decided by the DAO query. Returns null on failure and the row count otherwise.
	 */
	@Override
	public Integer deleteNotConfirmed(Long ordoid, Long usuoid,
			List<Long> idTstPlanejado) {
		log.debug("Iniciando: deleteNotConfirmed(" + ordoid + ", " + usuoid
				+ ", " + idTstPlanejado.toString() + ")");
		Integer affectedRows = null;

		try {
			affectedRows = contratoTesteInstalacaoDAO.deleteNotConfirmed(ordoid,
					usuoid, idTstPlanejado);
		} catch (Exception e) {
			log.error("Error ao deletar testes nao confirmados", e);
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}

		log.debug("Encerrando: deleteNotConfirmed(" + ordoid + ", " + usuoid
				+ ", " + idTstPlanejado.toString() + ")");
		return affectedRows;
	}

	/**
	 * No exception handling. The result can hold entries that compare equal, which
	 * buscarTestesPlanejadosComDependentes filters out.
	 */
	public List<SimplifiedTeste> buscarTestesPlanejados(Long ordoid) {
		log.debug("Iniciando: buscarTestesPlanejados(" + ordoid + ")");
		List<SimplifiedTeste> testes = contratoTesteInstalacaoDAO
				.buscarTestesPlanejados(ordoid);
		log.debug("Encerrando: buscarTestesPlanejados(" + ordoid + ")");
		return testes;
	}

	/**
	 * Returns null when the DAO does not find exactly one dependent test. Other exceptions
	 * propagate.
	 */
	public SimplifiedTeste buscarDependencias(Long ordoid, Long cntioid) {
		log.debug("Iniciando: buscarDependencias(" + ordoid + ", " + cntioid
				+ ")");
		SimplifiedTeste dependencia = null;
		try {
			dependencia = contratoTesteInstalacaoDAO.buscarTestesDependentes(
					ordoid, cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Nenhuma dependencia encontrada para " + cntioid);
		}
		log.debug("Encerrando: buscarDependencias(" + ordoid + ", " + cntioid
				+ ")");
		return dependencia;
	}

	// Métodos de Negocio

	@Override
	public List<SimplifiedTeste> buscarTestesPlanejadosComDependentes(Long ordoid) {

		// Builds the planned-test list for an order with duplicates removed, then fills in each
		// test's dependent test id and description.
		log.info("RN018 - Pesquisar testes programados");
		log.debug("Iniciando: buscarTestesPlanejadosComDependentes(" + ordoid
				+ ")");

		// Works on a copy of the DAO result so the list being iterated is never the one being
		// edited.
		List<SimplifiedTeste> testesDuplicados = new ArrayList<SimplifiedTeste>();
		testesDuplicados.addAll(this.buscarTestesPlanejados(ordoid));

		List<SimplifiedTeste> testesPlanejados = new ArrayList<SimplifiedTeste>();

		// Duplicates are detected through SimplifiedTeste.equals via contains and indexOf. Of two
		// equal entries, one that has a portaInstalacao wins over one that does not. Example:
		// A(porta=null) then A'(porta=2) ends with A'; A(porta=2) then A'(porta=null) keeps A;
		// when both have a port, the first one seen stays.
		for (SimplifiedTeste cti : testesDuplicados) {
			if (!testesPlanejados.contains(cti)) {
				testesPlanejados.add(cti);
			} else if (cti.getPortaInstalacao() != null
					&& testesPlanejados.get(testesPlanejados.indexOf(cti))
							.getPortaInstalacao() == null) {
				// Removing and re-adding moves the winning entry to the end, so the output order
				// can differ from the DAO order.
				testesPlanejados.remove(testesPlanejados.indexOf(cti));
				testesPlanejados.add(cti);
			}
		}

		log.info("RN019 - Pesquisar dependencia");

		SimplifiedTeste dependente;
		// Runs one dependency query per distinct test and sets the fields directly on the objects
		// the DAO returned.
		for (SimplifiedTeste cti : testesPlanejados) {
			if ((dependente = this.buscarDependencias(ordoid, cti.getId())) != null) {
				cti.setIdTesteDependente(dependente.getId());
				cti.setDescricaoTesteDependente(dependente.getDescricao());
			}

		}

		log.debug("Encerrando: buscarTestesPlanejadosComDependentes(" + ordoid
				+ ")");
		return testesPlanejados;
	}

	/**
	 * Loads the full test record. It throws PortalServicoException "0305" when the DAO does not
	 * find exactly one row, and "0307" when the equipment has no ESN text.
	 */
	@Override
	public ContratoTesteInstalacao buscarTeste(Long cntioid)
			throws PortalServicoException {
		log.debug("Iniciando: buscarTeste(" + cntioid + ")");
		ContratoTesteInstalacao cti = null;

		try {
			cti = contratoTesteInstalacaoDAO.buscarTeste(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.info("FE01 - Sem resultado para busca de dados do teste");
			throw new PortalServicoException("0305");
		}

		// hasText is false for null, empty and whitespace-only strings. cti.getEquipamento() must
		// be non-null at this point.
		if (!StringUtils.hasText(cti.getEquipamento().getEsn())) {
			log.info("FE04 - ESN nao informado");
			throw new PortalServicoException("0307");
		}

		// The id is taken from the argument, so the returned object carries the requested id
		// whatever the DAO filled in.
		cti.setId(cntioid);

		log.debug("Encerrando: buscarTeste(" + cntioid + ")");
		return cti;
	}

	/**
	 * Stores the reading through the DAO. It returns 0 on any exception, so a failure looks the
	 * same as an update that touched no row, unlike the null that deleteAll and update return. The
	 * other adicionar methods below follow the same rule.
	 */
	@Override
	public Integer adicionarTensaoBateria(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarTensaoBateria(" + cntioid + ", "
				+ extra + ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarTensaoBateria(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao adicionar tensao de bateria", e);
		}

		log.debug("Encerrando: adicionarTensaoBateria(" + cntioid + ", "
				+ extra + ")");
		return affectedRows;
	}

	@Override
	public Integer adicionarRPM(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarRPM(" + cntioid + ", " + extra + ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarRPM(cntioid,
					extra);
		} catch (Exception e) {
			log.error("Error ao adicionar rpm", e);
		}

		log.debug("Encerrando: adicionarRPM(" + cntioid + ", " + extra + ")");
		return affectedRows;
	}

	/**
	 * The executado flag is true only for TESTE_EXECUTADO, and the DAO receives the status string.
	 * A null status fails at status.equals before anything is logged. Returns 0 on failure.
	 */
	@Override
	public Integer mudarStatus(Long cntioid, StatusEnum status) {
		boolean executado = status.equals(StatusEnum.TESTE_EXECUTADO);

		log.debug("Iniciando: mudarStatus(" + cntioid + ", " + status + ", "
				+ executado + ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.mudarStatus(cntioid,
					status.getStatus(), executado);
		} catch (Exception e) {
			log.error("Error ao alterar o status do teste", e);
		}

		log.debug("Encerrando: mudarStatus(" + cntioid + ", " + status + ", "
				+ executado + ")");
		return affectedRows;
	}

	/**
	 * Also records the ticket, send date and send milliseconds. Unlike the two-argument overload,
	 * it returns null on failure, and its log lines say update.
	 */
	@Override
	public Integer mudarStatus(Long cntioid, Long ticket, StatusEnum status, Date dataEnvio, Long milisEnvio) {
		log.debug("Iniciando: update(" + cntioid + ", " + ticket + ", " + status + ")");
		boolean executado = status.equals(StatusEnum.TESTE_EXECUTADO);
		Integer affectedRows = null;

		try {
			affectedRows = contratoTesteInstalacaoDAO.mudarStatus(cntioid, ticket, status.getStatus(), dataEnvio, milisEnvio, executado);
		} catch (Exception e) {
			log.error("Falha ao atualizar contrato_teste_instalacao.", e);
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}

		log.debug("Encerrando: update(" + cntioid + ", " + ticket + ", " + status + ")");
		return affectedRows;
	}

	@Override
	public Integer adicionarRPMiButton(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarRPMiButton(" + cntioid + ", " + extra
				+ ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarRPMiButton(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao adicionar RPM iButton", e);
		}

		log.debug("Encerrando: adicionarRPMiButton(" + cntioid + ", " + extra
				+ ")");
		return affectedRows;
	}

	@Override
	public Integer adicionarRPMMarchaLenta(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarRPMMarchaLenta(" + cntioid + ", "
				+ extra + ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarRPMMarchaLenta(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao adicionar rpm marcha lenta", e);
		}

		log.debug("Encerrando: adicionarRPMMarchaLenta(" + cntioid + ", "
				+ extra + ")");
		return affectedRows;
	}

	@Override
	public Integer adicionarRPMMaxima(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarRPMMaxima(" + cntioid + ", " + extra
				+ ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarRPMMaxima(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao adicionar rpm maxima", e);
		}

		log.debug("Encerrando: adicionarRPMMaxima(" + cntioid + ", " + extra
				+ ")");
		return affectedRows;
	}

	@Override
	public Integer adicionarRPMAfericao(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarRPMAfericao(" + cntioid + ", " + extra
				+ ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarRPMAfericao(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao adicionar rpm", e);
		}

		log.debug("Encerrando: adicionarRPMAfericao(" + cntioid + ", " + extra
				+ ")");
		return affectedRows;
	}

	/**
	 * The reading methods from here down to buscarRPMMaxima start at 0L, so a failed read returns
	 * 0 rather than null.
	 */
	@Override
	public Long buscarTensaoBateria(Long cntioid) {
		log.debug("Iniciando: buscarTensaoBateria(" + cntioid + ")");
		Long extra = 0L;

		try {
			extra = contratoTesteInstalacaoDAO.buscarTensaoBateria(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarTensaoBateria(" + cntioid + ")");
		return extra;
	}

	@Override
	public Long buscarRPM(Long cntioid) {
		log.debug("Iniciando: buscarRPM(" + cntioid + ")");
		Long extra = 0L;

		try {
			extra = contratoTesteInstalacaoDAO.buscarRPM(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarRPM(" + cntioid + ")");
		return extra;
	}

	@Override
	public Long buscarRPMiButton(Long cntioid) {
		log.debug("Iniciando: buscarTensaoBateria(" + cntioid + ")");
		Long extra = 0L;

		try {
			extra = contratoTesteInstalacaoDAO.buscarRPMiButton(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarRPMiButton(" + cntioid + ")");
		return extra;
	}

	@Override
	public Long buscarRPMMarchaLenta(Long cntioid) {
		log.debug("Iniciando: buscarRPMMarchaLenta(" + cntioid + ")");
		Long extra = 0L;

		try {
			extra = contratoTesteInstalacaoDAO.buscarRPMMarchaLenta(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarRPMMarchaLenta(" + cntioid + ")");
		return extra;
	}

	@Override
	public Long buscarRPMMaxima(Long cntioid) {
		log.debug("Iniciando: buscarRPMMaxima(" + cntioid + ")");
		Long extra = 0L;

		try {
			extra = contratoTesteInstalacaoDAO.buscarRPMMaxima(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarRPMMaxima(" + cntioid + ")");
		return extra;
	}

	/**
	 * Unlike the other RPM readers, this one starts at null, so a failure returns null.
	 */
	@Override
	public Long buscarRPMAfericao(Long cntioid) {
		log.debug("Iniciando: buscarRPMAfericao(" + cntioid + ")");
		Long extra = null;

		try {
			extra = contratoTesteInstalacaoDAO.buscarRPMAfericao(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar campo extra", e);
		}

		log.debug("Encerrando: buscarRPMAfericao(" + cntioid + ")");
		return extra;
	}

	/**
	 * Returns 0L when the DAO throws.
	 */
	@Override
	public Long buscarTesteProjetoId(Long cntioid) {
		log.debug("Iniciando: buscarTesteProjetoId(" + cntioid + ")");
		Long id = 0L;

		try {
			id = contratoTesteInstalacaoDAO.buscarTesteProjetoId(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar id do projeto", e);
		}

		log.debug("Encerrando: buscarTesteProjetoId(" + cntioid + ")");
		return id;
	}

	/**
	 * Any failure leaves the count at 0, so a lookup error reads as false. A positive count means true.
	 */
	@Override
	public Boolean isTelemetria(Long cntioid) {
		log.debug("Iniciando: isTelemetria(" + cntioid + ")");
		Integer quantidade = 0;

		try {
			quantidade = contratoTesteInstalacaoDAO.verificarTelemetria(cntioid);
		} catch (Exception e) {
			log.error("Error ao validar telemetria", e);
		}

		log.debug("Encerrando: isTelemetria(" + cntioid + ")");
		return quantidade > 0;
	}

	/**
	 * Returns null when the DAO throws, including when it finds no row.
	 */
	@Override
	public ContratoTesteInstalacao buscarIdOdometroIncial(Long cntioid) {
		log.debug("Iniciando: buscaIdOdometroIncial(" + cntioid + ")");
		ContratoTesteInstalacao cnti = null;

		try {
			cnti = contratoTesteInstalacaoDAO.buscarIdOdometroIncial(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar id do projeto", e);
		}

		log.debug("Encerrando: buscaIdOdometroIncial(" + cntioid + ")");
		return cnti;
	}

	/**
	 * When the DAO does not find exactly one row, both multiplicador and tolerancia default to 0.
	 * Other exceptions propagate. The values are converted to Integer by
	 * CollectionUtils.convertToIntegerMap before being returned.
	 */
	@Override
	public Map<String, Integer> buscarParametrosOdometro(Long cntioid) {
		log.debug("Iniciando: buscarParametrosOdometro(" + cntioid + ")");
		Map<String, Object> rs = new HashMap<String, Object>();

		try {
			rs = contratoTesteInstalacaoDAO.buscarParametrosOdometro(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
			rs.put("multiplicador", 0);
			rs.put("tolerancia", 0);
		}

		log.debug("Encerrando: buscarParametrosOdometro(" + cntioid + ")");
		return CollectionUtils.convertToIntegerMap(rs);
	}

	/**
	 * Falls back to a precision of 0 only for the row-count exception; other exceptions reach the
	 * caller.
	 */
	@Override
	public Integer buscarPrecisaoOdometro(Long cntioid) {
		log.debug("Iniciando: buscarPrecisaoOdometro(" + cntioid + ")");
		Integer precisao = 0;

		try {
			precisao = contratoTesteInstalacaoDAO.buscarPrecisaoOdometro(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1. Assumindo precisao 0");
		}

		log.debug("Encerrando: buscarPrecisaoOdometro(" + cntioid + ")");
		return precisao;
	}

	/**
	 * Returns 0 on failure, like the other adicionar methods.
	 */
	@Override
	public Integer adicionarOdometroFinal(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarOdometroFinal(" + cntioid + ", "
				+ extra + ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarOdometroFinal(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao buscar adicionar odometro final", e);
		}

		log.debug("Encerrando: adicionarOdometroFinal(" + cntioid + ", "
				+ extra + ")");
		return affectedRows;
	}

	/**
	 * The CAN reading is stored as a Double. Returns 0 on failure.
	 */
	@Override
	public Integer adicionarOdometroCAN(Long cntioid, Double extra) {
		log.debug("Iniciando: adicionarOdometroCAN(" + cntioid + ", " + extra
				+ ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarOdometroCAN(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao buscar adicionar odometro can", e);
		}

		log.debug("Encerrando: adicionarOdometroCAN(" + cntioid + ", " + extra
				+ ")");
		return affectedRows;
	}

	/**
	 * Returns null on failure, unlike the 0L defaults of the RPM readers.
	 */
	@Override
	public Integer buscarOdometroFinal(Long cntioid) {
		log.debug("Iniciando: buscarOdometroFinal(" + cntioid + ")");
		Integer odometroFinal = null;

		try {
			odometroFinal = contratoTesteInstalacaoDAO
					.buscarOdometroFinal(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar odometro final", e);
		}

		log.debug("Encerrando: buscarOdometroFinal(" + cntioid + ")");
		return odometroFinal;
	}

	/**
	 * Returns null on any exception.
	 */
	@Override
	public Double buscarOdometroCAN(Long cntioid) {
		log.debug("Iniciando: buscarOdometroCAN(" + cntioid + ")");
		Double odometroCAN = null;

		try {
			odometroCAN = contratoTesteInstalacaoDAO
					.buscarOdometroCAN(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar odometro can", e);
		}

		log.debug("Encerrando: buscarOdometroCAN(" + cntioid + ")");
		return odometroCAN;
	}

	/**
	 * Returns 0 on failure.
	 */
	@Override
	public Integer adicionarTemperatura(Long cntioid, Long extra) {
		log.debug("Iniciando: adicionarTemperatura(" + cntioid + ", " + extra
				+ ")");
		Integer affectedRows = 0;

		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarTemperatura(
					cntioid, extra);
		} catch (Exception e) {
			log.error("Error ao buscar adicionar temperatura", e);
		}

		log.debug("Encerrando: adicionarTemperatura(" + cntioid + ", " + extra
				+ ")");
		return affectedRows;
	}

	/**
	 * Returns null on any exception.
	 */
	@Override
	public Integer buscarTemperatura(Long cntioid) {
		log.debug("Iniciando: buscarTemperatura(" + cntioid + ")");
		Integer temperatura = null;

		try {
			temperatura = contratoTesteInstalacaoDAO.buscarTemperatura(cntioid);
		} catch (Exception e) {
			log.error("Error ao buscar temperatura", e);
		}

		log.debug("Encerrando: buscarTemperatura(" + cntioid + ")");
		return temperatura;
	}
	
	/**
	 * Serial temperature is stored as a Double. Returns 0 on failure.
	 */
	@Override
	public Integer adicionarTemperaturaSerial(Long cntioid, Double extra) {
		log.debug("Iniciando: adicionarTemperaturaSerial(" + cntioid + ", " + extra + ")");
		Integer affectedRows = 0;
		
		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarTemperaturaSerial(cntioid, extra);
		} catch (Exception e) {
			log.error("Erro ao adicionar temperatura serial", e);
		}		
		
		log.debug("Encerrando: adicionarTemperaturaSerial(" + cntioid + ", " + extra + ")");
		return affectedRows;	
	}
	
	/**
	 * Returns null on any exception.
	 */
	@Override
	public Double buscarTemperaturaSerial(Long cntioid) {
		log.debug("Iniciando: buscarTemperaturaSerial(" + cntioid + ")");
		Double temperaturaSerial = null;
		
		try {
			temperaturaSerial = contratoTesteInstalacaoDAO.buscarTemperaturaSerial(cntioid);
		} catch (Exception e) {
			log.error("Erro ao buscar temperatura serial", e);
		}		
		
		log.debug("Encerrando: buscarTemperaturaSerial(" + cntioid + ")");
		return temperaturaSerial;	
	}
	
	/**
	 * Returns 0 on failure.
	 */
	@Override
	public Integer adicionarUmidadeSerial(Long cntioid, Double extra) {
		log.debug("Iniciando: adicionarUmidadeSerial(" + cntioid + ", " + extra + ")");
		Integer affectedRows = 0;
		
		try {
			affectedRows = contratoTesteInstalacaoDAO.adicionarUmidadeSerial(cntioid, extra);
		} catch (Exception e) {
			log.error("Erro ao adicionar umidade serial", e);
		}
		
		log.debug("Encerrando: adicionarUmidadeSerial(" + cntioid + ", " + extra + ")");
		return affectedRows;
	}
	
	/**
	 * Returns null on any exception.
	 */
	@Override
	public Double buscarUmidadeSerial(Long cntioid) {
		log.debug("Iniciando: buscarUmidadeSerial(" + cntioid + ")");
		Double umidadeSerial = null;
		
		try {
			umidadeSerial = contratoTesteInstalacaoDAO.buscarUmidadeSerial(cntioid);
		} catch (Exception e) {
			log.error("Erro ao buscar umidade serial", e);
		}
		
		log.debug("Encerrando: buscarUmidadeSerial(" + cntioid + ")");
		return umidadeSerial;
	}

	/**
	 * When the DAO does not find exactly one row, the keys are filled with placeholders ("0",
	 * "descrição", "0"), so callers always receive values that can be shown. The map is converted
	 * to strings by CollectionUtils.convertToStringMap.
	 */
	@Override
	public Map<String, String> buscarDetalhes(Long cntioid) {
		log.debug("Iniciando: buscarDetalhes(" + cntioid + ")");
		Map<String, Object> rs = new HashMap<String, Object>();

		try {
			rs = contratoTesteInstalacaoDAO.buscarDetalhes(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
			rs.put("equno_serie", "0");
			rs.put("epttdescricao", "descrição");
			rs.put("connumero", "0");
		}

		log.debug("Encerrando: buscarDetalhes(" + cntioid + ")");
		return CollectionUtils.convertToStringMap(rs);
	}

	/**
	 * When the row lookup fails, all three check flags default to false before the map is
	 * converted to Boolean values.
	 */
	@Override
	public Map<String, Boolean> buscarDetalhesVerificacao(Long cntioid) {
		log.debug("Iniciando: buscarDetalhesVerificacao(" + cntioid + ")");
		Map<String, Object> rs = new HashMap<String, Object>();

		try {
			rs = contratoTesteInstalacaoDAO.buscarDetalhesVerificacao(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
			rs.put("epttverifica_porta", false);
			rs.put("epttvalida_posicao", false);
			rs.put("epttacao", false);
		}

		log.debug("Encerrando: buscarDetalhesVerificacao(" + cntioid + ")");
		return CollectionUtils.convertToBooleanMap(rs);
	}

	/**
	 * Both a missing row and a null column fall back to PENDENTE, so StatusEnum.getBy always
	 * receives a non-null string. Example: when the DAO throws the row-count exception, status
	 * stays null and becomes StatusEnum.PENDENTE.getStatus().
	 */
	@Override
	public StatusEnum buscarStatus(Long cntioid) {
		log.debug("Iniciando: buscarStatus(" + cntioid + ")");
		String status = null;

		try {
			status = contratoTesteInstalacaoDAO.buscarStatus(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
		}

		if (status == null) {
			status = StatusEnum.PENDENTE.getStatus();
		}

		log.debug("Encerrando: buscarStatus(" + cntioid + ")");
		return StatusEnum.getBy(status);
	}

	/**
	 * Returns false when the DAO does not find exactly one row.
	 */
	@Override
	public Boolean verificarRVS(Long cntioid) {
		log.debug("Iniciando: verificarRVS(" + cntioid + ")");
		Boolean isRVS = false;

		try {
			isRVS = contratoTesteInstalacaoDAO.verificarRVS(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
		}

		log.debug("Encerrando: verificarRVS(" + cntioid + ")");
		return isRVS;
	}

	/**
	 * Returns null when the DAO does not find exactly one row.
	 */
	@Override
	public Long buscarEquipamentoId(Long cntioid) {
		log.debug("Iniciando: buscarEquipamentoId(" + cntioid + ")");
		Long equoid = null;

		try {
			equoid = contratoTesteInstalacaoDAO.buscarEquipamentoId(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
		}

		log.debug("Encerrando: buscarEquipamentoId(" + cntioid + ")");
		return equoid;
	}

	/**
	 * Returns null when the DAO does not find exactly one row.
	 */
	@Override
	public Long buscarAjusteRPM(Long cntioid) {
		log.debug("Iniciando: buscarEbuscarAjusteRPMquipamentoId(" + cntioid
				+ ")");
		Long ajusteRPM = null;

		try {
			ajusteRPM = contratoTesteInstalacaoDAO.buscarAjusteRPM(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Numero de linhas retornadas eh 0 ou maior que 1");
		}

		log.debug("Encerrando: buscarAjusteRPM(" + cntioid + ")");
		return ajusteRPM;
	}

	/**
	 * Returns null on the row-count exception; other exceptions propagate.
	 */
	@Override
	public List<Map<String, Object>> buscaListaJustificativaTestes() {
		log.debug("Iniciando: buscasListaJustificativaTestes");

		List<Map<String, Object>> justificativas = null;
		try {
			justificativas = contratoTesteInstalacaoDAO
					.buscaListaJustificativasTestes();
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Erro ao buscar as justificativas dos testes");
		}

		log.debug("Encerrando: buscasListaJustificativaTestes");
		return justificativas;
	}

	/**
	 * Stores the chosen justification for a test record. Returns null on the row-count exception
	 * and otherwise whatever the DAO returns.
	 */
	@Override
	public Integer persisteJustificativaTestes(int idJustificativa, Long cntioid) {
		log.debug("Iniciando: persisteJustificativaTestes");

		Integer retorno = null;
		try {
			retorno = contratoTesteInstalacaoDAO.persisteJustificativaTestes(
					idJustificativa, cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Erro ao buscar as justificativas dos testes");
		}

		log.debug("Encerrando: persisteJustificativaTestes");
		return retorno;
	}

	/**
	 * Returns null on the row-count exception; other exceptions propagate.
	 */
	@Override
	public List<Integer> tipoItensOrdemServico(Long ordoid) {
		log.debug("Iniciando: tipoItensOrdemServico");

		List<Integer> retorno = null;
		try {
			retorno = contratoTesteInstalacaoDAO.tipoItensOrdemServico(ordoid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Erro ao verificar o tipo dos itens da ordem de serviço.");
		}

		log.debug("Encerrando: tipoItensOrdemServico");
		return retorno;
	}
}

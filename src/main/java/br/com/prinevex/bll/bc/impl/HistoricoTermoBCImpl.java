/*
 * Writes history records for a term: inserirHistorico first asks observacaoFactory for the text
 * matching the given ObservacaoEnum code, stores it on the entity, and only then inserts through
 * HistoricoTermoDAO. observacaoFactory takes the enum's template and fills its colon-prefixed
 * placeholders from related objects (installer, contract, vehicle, user, equipment) or the current
 * time. Both an unknown observation code and a database failure end in PortalServicoException with
 * code "0234".
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.HistoricoTermoDAO;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class HistoricoTermoBCImpl implements HistoricoTermoBC {

	private static final Logger log = Logger.getLogger(HistoricoTermoBCImpl.class);

	@Autowired
	private HistoricoTermoDAO historicoTermoDAO;


	/**
	 * Este metodo insere um HistoricoTermo no BD.
	 */
	@Override
	public Integer inserirHistorico(HistoricoTermo historicoTermo, ObservacaoEnum obs) throws PortalServicoException {
		log.debug("Iniciando: inserirHistorico(" + historicoTermo + ", " + obs.getCodigo() + ")");
		// Seta a Observacao de acordo com a Factory
		historicoTermo.setObservacao(observacaoFactory(historicoTermo, obs));
		// The observation is already built at this point, so an unknown code has thrown from the
		// factory and nothing reached the DAO.
		Integer affectedRows;
		try {
			affectedRows = historicoTermoDAO.inserirHistorico(historicoTermo);
		} catch (DataAccessException e) {
			log.error ("Falha ao inserir historico.", e);
			// Lança uma exceção de PortalServico em caso de falha.
			throw new PortalServicoException("0234");
		}
		// A null or non-positive row count is only logged; that value, possibly null or 0, is
		// still returned to the caller.
		if(affectedRows == null || affectedRows <= 0){
			log.warn("Nenhuma linha afetada.");
		}
		log.debug("Encerrando: inserirHistorico(" + historicoTermo + ", " + obs.getCodigo() + ")");
		return affectedRows;
	}


	/**
	 * Este metodo monta a observacao de um HistoricoTermo substituindo os parametros no texto da observacao.
	 * 
	 * @param historicoTermo o HistoricoTermo com os dados da observacao
	 * @param obsEnum a Observacao a ser montada
	 * @return a observacao montada
	 * @throws PortalServicoException se o codigo da observacao for desconhecido
	 */
	public String observacaoFactory (HistoricoTermo historicoTermo , ObservacaoEnum obsEnum) 
			throws PortalServicoException{

		String obs = null;
		// A new SimpleDateFormat is made per call because its instances hold mutable state and
		// this singleton service bean may run on several threads; the pattern gives two-digit day
		// and month and a four-digit year separated by slashes.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// Codes 2 and 4 to 10 each pick their own template; any other code, including 1 and 3,
		// falls to default and throws.
		switch (obsEnum.getCodigo()) {
		case 2:
			obs = ObservacaoEnum.MSG002.getTexto();
			// replaceFirst swaps only the first occurrence of a placeholder. Text values go through
			// Matcher.quoteReplacement, so "$" or "\" in them is written as is.
			obs = obs.replaceFirst(":instalador", Matcher.quoteReplacement(historicoTermo.getInstalador().getNome()));

			break;
		case 4:
			obs = ObservacaoEnum.MSG004.getTexto();
			obs = obs.replaceFirst(":placa", Matcher.quoteReplacement(historicoTermo.getContrato().getVeiculo().getPlaca()));
			// Each replaceFirst runs on the text already filled, so a value that itself contains a
			// later placeholder would have that copy replaced instead of the template's. The
			// formatted date and the user id text go in without quoteReplacement.
			obs = obs.replaceFirst(":data", sdf.format(new Date()));
			obs = obs.replaceFirst(":usnome", Matcher.quoteReplacement(historicoTermo.getUsuario().getUsername()));
			obs = obs.replaceFirst(":uscod", String.valueOf((historicoTermo.getUsuario().getId())));

			break;
		case 5:
			obs = ObservacaoEnum.MSG005.getTexto();
			obs = obs.replaceFirst(":placa", Matcher.quoteReplacement(historicoTermo.getContrato().getVeiculo().getPlaca()));
			obs = obs.replaceFirst(":gerenciadora", Matcher.quoteReplacement(historicoTermo.getContrato().getGerenciadora().getNome()));
			obs = obs.replaceFirst(":usnome", Matcher.quoteReplacement(historicoTermo.getUsuario().getUsername()));
			obs = obs.replaceFirst(":uscod", String.valueOf((historicoTermo.getUsuario().getId())));
			obs = obs.replaceFirst(":data", sdf.format(new Date()));

			break;
		case 6:
			obs = ObservacaoEnum.MSG006.getTexto();
			obs = obs.replaceFirst(":serial", String.valueOf(historicoTermo.getContrato().getEquipamento().getNrSerie()));

			break;
		case 7:
			obs = ObservacaoEnum.MSG007.getTexto();
			// String.valueOf writes a null test name or serial as the text "null" instead of
			// failing.
			obs = obs.replaceFirst(":nomeTeste", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNomeTeste())));
			obs = obs.replaceFirst(":serial", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNroSerie())));

			break;
		case 8:
			obs = ObservacaoEnum.MSG008.getTexto();
			obs = obs.replaceFirst(":nomeTeste", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNomeTeste())));
			obs = obs.replaceFirst(":serial", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNroSerie())));

			break;
		case 9:
			obs = ObservacaoEnum.MSG009.getTexto();
			obs = obs.replaceFirst(":serial", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNroSerie())));
			obs = obs.replaceFirst(":nomeTeste", Matcher.quoteReplacement(String.valueOf(historicoTermo.getNomeTeste())));
			obs = obs.replaceFirst(":odometro", String.valueOf(historicoTermo.getOdometro()));

			break;
		case 10:
			obs = ObservacaoEnum.MSG010.getTexto();
			// Only this case swaps in a pattern with hours and minutes, used for the ":datetime"
			// placeholder.
			sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			obs = obs.replaceFirst(":datetime", sdf.format(new Date()));
			obs = obs.replaceFirst(":mensagem", Matcher.quoteReplacement(String.valueOf(historicoTermo.getExtra())));

			break;		
			
		default:
			throw new PortalServicoException("0234");
		}
		return obs;

	}

}

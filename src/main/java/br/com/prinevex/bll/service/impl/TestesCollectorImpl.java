/*
 * Collects the installation tests planned for a service order and brings the contract's test
 * records in line with them. buscarTestes validates the ids, loads the order, the contract's
 * non-excluded financial obligations and the installer, and writes an opening history entry. It
 * then passes each equipment test view either straight to prepararTestes or through an obligation
 * match, deletes records that were not confirmed, and reloads the planned tests. One
 * HistoricoTermo is built per call and reused for every later history write. Data-access failures
 * become PortalServicoException with a code, and the other public methods delegate to
 * contratoTesteInstalacaoBC.
 */
package br.com.prinevex.bll.service.impl;

import br.com.prinevex.bll.bc.ContratoBC;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.bc.InstaladorBC;
import br.com.prinevex.bll.bc.ObrigacaoFinanceiraBC;
import br.com.prinevex.bll.bc.OrdemServicoBC;
import br.com.prinevex.bll.bc.TecladoBC;
import br.com.prinevex.bll.bc.TesteEquipamentoViewBC;
import br.com.prinevex.bll.bc.TipoObrigacaoTesteBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.modelview.GrupoTestesView;
import br.com.prinevex.bll.modelview.converter.ModelConverter;
import br.com.prinevex.bll.service.TestesCollector;
import br.com.prinevex.bll.service.TestesUtils;
import br.com.prinevex.bll.util.CPFUtils;
import br.com.prinevex.dal.model.Classe;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.Equipamento;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.Instalador;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;
import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.SimplifiedTeste;
import br.com.prinevex.dal.model.TesteEquipamentoView;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

/**
 * [Serviço de coleta de testes de instalação]
 * 
 * <p>
 * Métodos necessarios para coleta de todos os testes de instalação relativo à ordem de serviço.
 * </p>
 */
@Service
public class TestesCollectorImpl implements TestesCollector {

    /**
     * Shared by all methods; buscarTestes logs its arguments, including the raw cpf and the
     * usuario, at info level on entry and exit.
     */
    private static final Logger log = Logger.getLogger(TestesCollectorImpl.class);

    /**
     * BC da ordem servico.
     */
    @Autowired
    private OrdemServicoBC ordemServicoBC;

    /**
     * BC do instalador.
     */
    @Autowired
    private InstaladorBC instaladorBC;

    /**
     * BC da obrigacao financeira.
     */
    @Autowired
    private ObrigacaoFinanceiraBC obrigacaoFinanceiraBC;

    /**
     * BC do historico de termo.
     */
    @Autowired
    private HistoricoTermoBC historicoTermoBC;

    /**
     * BC do teste equipamento view.
     */
    @Autowired
    private TesteEquipamentoViewBC testeEquipamentoViewBC;

    /**
     * BC do contrato_teste_instalacao.
     */
    @Autowired
    private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;

    /**
     * BC do contrato.
     */
    @Autowired
    private ContratoBC contratoBC;

    /**
     * BC do teclado.
     */
    @Autowired
    private TecladoBC tecladoBC;

    /**
     * BC do tipo obrigacao teste.
     */
    @Autowired
    private TipoObrigacaoTesteBC tipoObrigacaoTesteBC;

    /**
     * Utils
     */
    @Autowired
    private TestesUtils testesUtils;

    /**
     * Runs the RN01–RN17 steps in a fixed order, because later steps read the order, obligations
     * and history created earlier; returns the planned tests converted to GrupoTestesView.
     */
    @Override
    public List<GrupoTestesView> buscarTestes(Long ordoid, Long repoid, String cpf, Usuario usuario)
            throws PortalServicoException {
        // usuario must be non-null, since its id is read for validation right after this line.
        log.info("Iniciando buscarTestes(" + ordoid + ", " + repoid + ", " + cpf + ", " + usuario + ")");
        List<SimplifiedTeste> testesPlanejados;
        try {
            // Runs before any data access, so an invalid id fails without writing history or
            // touching test records; cpf is not checked here.
            validateInput(ordoid, repoid, cpf, usuario.getId());

            log.debug("RN01 - Pesquisar dados");
            OrdemServico ordemServico = ordemServicoBC.pesquisarDados(ordoid);

            log.debug("RN02 - Pesquisar obrigacoes financeiras contrato");
            // Kept for the RN09 step, which matches through List.contains, so a match depends on
            // ObrigacaoFinanceira equality.
            List<ObrigacaoFinanceira> obrFinNExcluidas = obrigacaoFinanceiraBC.listarNaoExcluidas(ordemServico
                    .getContrato().getNumero());

            log.debug("RN03 - Validar instalador");
            // The cpf is reduced to its digits before the lookup, so a formatted value such as
            // "000.000.000-00" is searched as "00000000000".
            Instalador instalador = instaladorBC.buscarInstalador(repoid, CPFUtils.removeNonNumeric(cpf));

            log.debug("RN04 - Inserir histórico contrato");
            HistoricoTermo historicoTermo;
            // Assigning inside the call keeps this same HistoricoTermo for every prepararTestes
            // call and for the closing MSG004 or MSG005 entry.
            historicoTermoBC.inserirHistorico(
                    historicoTermo = new HistoricoTermo(ordemServico.getContrato(), usuario, instalador),
                    ObservacaoEnum.MSG002);

            log.debug("RN05 - Pesquisar testes de equipamento");
            List<TesteEquipamentoView> tstEqViews = testeEquipamentoViewBC.pesquisarTestesEquipamento(ordoid);
            // A null result is treated like an empty list and goes to the deleteAll branch.
            if (tstEqViews != null && !tstEqViews.isEmpty()) {

                log.debug("RN06 - Definir expiração");
                // The contract expiry is refreshed only when the order has equipment tests.
                contratoBC.atualizaDataExpiracao30min(ordemServico.getContrato());

                log.debug("RN07 - Atribuir diretrizes de testes");
                // Read once, outside the loop; each chain needs the contract's equipment, version,
                // project and class, and its contract type, to be loaded.
                Long projetoId = ordemServico.getContrato().getEquipamento().getVersao().getProjeto().getId();
                Long tipoContratoId = ordemServico.getContrato().getTipoContrato().getId();
                Long classeId = ordemServico.getContrato().getEquipamento().getVersao().getClasse().getId();
                // Collects the planned-test id of each view prepared in this call, by either path;
                // used later to decide which records survive.
                List<Long> testesConfirmados = new ArrayList<>();
                for (TesteEquipamentoView tstEqView : tstEqViews) {
                    // Set to true when a switch case has already prepared the test without an
                    // obligation, so the obligation match below is skipped.
                    boolean pularValidacao = false;

                    // A case whose condition fails breaks with pularValidacao still false, so that
                    // test still goes through the obligation match; for example type 33 is
                    // prepared directly on contract type 90, but on contract type 91 with project
                    // 12 it is matched against obligations.
                    switch (tstEqView.getTipoTestePlanejado().getId().intValue()) {
                    // Types 14, 15 and 16 share one rule: prepared without an obligation only for
                    // project 30 or 16 when the contract has no start of validity.
                    case 14:
                        if (projetoId.longValue() == 30L || projetoId.longValue() == 16L) {

                            if (ordemServico.getContrato().getIniVigencia() == null) {
                                log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                                prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                                pularValidacao = true;
                            }
                        }
                        break;
                    case 15:
                        if (projetoId.longValue() == 30L || projetoId.longValue() == 16L) {

                            if (ordemServico.getContrato().getIniVigencia() == null) {
                                log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                                prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                                pularValidacao = true;
                            }
                        }
                        break;
                    case 16:
                        if (projetoId.longValue() == 30L || projetoId.longValue() == 16L) {

                            if (ordemServico.getContrato().getIniVigencia() == null) {
                                log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                                prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                                pularValidacao = true;
                            }
                        }
                        break;
                    case 33:
                        if (90L == tipoContratoId.longValue() || projetoId.longValue() == 54L) {
                            log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                            prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                            pularValidacao = true;
                        }
                        break;
                    // Type 38 is always prepared without an obligation, whatever the project or
                    // contract.
                    case 38:
                        log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                        prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                        pularValidacao = true;
                        break;
                    case 47:
                        // Reads as project 54, or project 58 with either contract type 905 or
                        // class GSM_GPS_FROTAS.
                        if (projetoId.longValue() == 54L || (projetoId.longValue() == 58L
                                && (tipoContratoId.longValue() == 905L || classeId == Classe.GSM_GPS_FROTAS))) {
                            log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                            prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                            pularValidacao = true;
                        }
                        break;
                    // Types 48, 49 and 50 fall through to one body that checks for the three
                    // SASCARRETA classes.
                    case 48:
                    case 49:
                    case 50:
                        if (Classe.SASCARRETA == classeId || Classe.SASCARRETA_WEB == classeId
                                || Classe.SASCARRETA_SASGC == classeId) {

                            log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");
                            prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                            pularValidacao = true;
                        }

                        break;
                    case 61:
                    case 62:
                        if (projetoId.longValue() == 59L || projetoId.longValue() == 71L) {
                            log.debug("FA02 - Nao validar vinculo com obrigacao financeira.");

                            prepararTestes(ordemServico, tstEqView, null, testesConfirmados, historicoTermo, usuario);
                            pularValidacao = true;
                        }
                        break;
                    default:
                        break;
                    }

                    // Obligation path: the test is prepared only when one of its test type's
                    // obligations is also a non-excluded obligation of the contract.
                    if (!pularValidacao) {
                        log.debug("FA01 - validar vinculo com obrigacao financeira.");
                        log.debug("RN08 - Pesquisar obrigacoes financeiras tipo teste");
                        List<ObrigacaoFinanceira> tstEqViewObrFinNExcluidas = tipoObrigacaoTesteBC
                                .listarObrFinNaoExcluidas(tstEqView.getTipoTestePlanejado().getId());

                        log.debug("RN09 - Validar vinculo obrigacao financeira");
                        // The first shared obligation wins and the break keeps the test from being
                        // prepared twice; if none is shared, the test is not prepared and its id
                        // is not confirmed.
                        for (ObrigacaoFinanceira of : tstEqViewObrFinNExcluidas)
                            if (obrFinNExcluidas.contains(of)) {
                                prepararTestes(ordemServico, tstEqView, of, testesConfirmados, historicoTermo, usuario);
                                break;
                            }
                    }
                }

                // When no view was confirmed, nothing is deleted, so existing records for the
                // order stay as they were; deletion runs only when at least one id was confirmed.
                if (!testesConfirmados.isEmpty()) {
                    log.debug("RN014 - Excluir testes nao relacionados");
                    // Removes the order's records whose planned test is not in testesConfirmados,
                    // passing the user id along.
                    contratoTesteInstalacaoBC.deleteNotConfirmed(ordoid, usuario.getId(), testesConfirmados);
                }
            } else {
                log.debug("RN17 - FA014 - 3.3.14\tNenhum resultado encontrado");
                // With no equipment tests at all, every test record of the order is deleted.
                contratoTesteInstalacaoBC.deleteAll(ordoid, usuario.getId());
            }

            // Runs on both branches, so the result reflects the inserts, updates and deletions
            // made above.
            testesPlanejados = contratoTesteInstalacaoBC.buscarTestesPlanejadosComDependentes(ordoid);

            //busca precisao odometro
            for (SimplifiedTeste testePlanejado : testesPlanejados) {
                // Only tests whose project test id is 89 get a precision, looked up by that test's
                // own record id.
                if (testePlanejado.getIdTesteProjeto().longValue() == 89L) {
                    log.debug("Teste odometro CAN encontrado");
                    log.debug("buscando precisao");
                    testePlanejado.setPrecisao(contratoTesteInstalacaoBC.buscarPrecisaoOdometro(testePlanejado.getId()));
                }
            }

            // A gerenciadora with id 0 or less counts as absent; each successful call thus writes
            // MSG002 and then either MSG005 or MSG004.
            if (ordemServico.getContrato().getGerenciadora() != null
                    && ordemServico.getContrato().getGerenciadora().getId() > 0) {
                log.debug("FA07 - 3.3.7\tTerceira gerenciadora, programada");
                historicoTermoBC.inserirHistorico(historicoTermo, ObservacaoEnum.MSG005);
            } else {
                log.debug("FA08 - 3.3.8\tTerceira gerenciadora, nao programada");
                historicoTermoBC.inserirHistorico(historicoTermo, ObservacaoEnum.MSG004);
            }
        } catch (DataAccessException e) {
            // Only data-access errors are wrapped with code 0600; a PortalServicoException from
            // validateInput or prepararTestes propagates unchanged.
            throw new PortalServicoException("0600", e);
        }
        log.info("Encerrando buscarTestes(" + ordoid + ", " + repoid + ", " + cpf + ", " + usuario + ")");

        // Conversion happens after the exit log, on the list reloaded by
        // buscarTestesPlanejadosComDependentes.
        return ModelConverter.formatSimplifiedTestes(testesPlanejados);
    }

    /**
     * Preparar testes
     * 
     * @param os
     * @param tstEqView
     * @param of
     * @param testesConfirmados
     * @param historicoTermo
     * @param us
     * @throws PortalServicoException
     */
    public void prepararTestes(OrdemServico os, TesteEquipamentoView tstEqView, ObrigacaoFinanceira of,
            List<Long> testesConfirmados, HistoricoTermo historicoTermo, Usuario us) throws PortalServicoException {
        // The id is recorded before any lookup or write, so the test counts as confirmed on both
        // the insert and the update branch.
        testesConfirmados.add(tstEqView.getTestePlanejado().getId());

        log.debug("RN10 - Verificar teste instalacao contrato cadastrado");
        // A null result means the contract has no record for this order and planned test, which
        // sends control to the FA06 insert.
        ContratoTesteInstalacao cti = contratoTesteInstalacaoBC.buscarId(os, tstEqView.getTestePlanejado().getId());

        // The equipment is replaced only on the obligation path (of not null), for the two listed
        // test types, and only for an existing record with a positive accessory id. The record
        // gets its own equipment with the accessory id, so the FA05 update below writes it and the
        // contract's equipment, shared with the other tests, is left alone.
        if (of != null && ("Teste de Posição CT".equals(tstEqView.getTipoTeste())
                || "Ativação CT".equals(tstEqView.getTipoTeste()))) {

            log.debug("Executar com vinculo de obrigacao financeira");

            // Looks up the accessory equipment linked to this order and obligation; a value of 0
            // or less leaves the record's equipment unchanged.
            Long equoid = ordemServicoBC.buscarRefAcessorio(os.getId(), of.getId());
            if (cti != null && equoid > 0) {
                cti.setEquipamento(new Equipamento());
                cti.getEquipamento().setId(equoid);
            }
        }

        // A new record takes the contract's equipment; the accessory equipment set above is
        // applied only to an existing record.
        if (cti == null) {
            log.debug("FA06 - Teste nao cadastrado");
            cti = new ContratoTesteInstalacao();
            cti.setContrato(os.getContrato());
            cti.setTestePlanejado(tstEqView.getTestePlanejado());
            cti.setEquipamento(os.getContrato().getEquipamento());
            cti.setOrdemServico(tstEqView.getOrdemServico());

            contratoTesteInstalacaoBC.insert(cti, us);
        } else {
            log.debug("FA05 - Teste cadastrado");
            // When the equipment, planned test and order ids are all positive, the update is keyed
            // by planned test and order; with only a positive equipment id it is keyed by the
            // record id; otherwise nothing is written.
            if (cti.getEquipamento().getId() > 0 && tstEqView.getTestePlanejado().getId() > 0 && os.getId() > 0) {

                log.debug("RN12 - Atualizar teste instalacao contrato (Cod. Equip.)");
                contratoTesteInstalacaoBC.update(cti.getEquipamento().getId(), tstEqView.getTestePlanejado().getId(),
                        os.getId());
            }

            else if (cti.getEquipamento().getId() > 0) {

                log.debug("RN12 - Atualizar teste instalacao contrato (Cod. Equip.)");
                contratoTesteInstalacaoBC.update(cti.getEquipamento().getId(), cti.getId());
            }
        }

        // For planned test type 37, the contract's gerenciadora and equipment ids are read to
        // update the keyboard test and link the vehicle. A contract without gerenciadora passes
        // a null id, which testeTeclado skips.
        if (tstEqView.getTipoTestePlanejado().getId().longValue() == 37L) {
            log.debug("Teste de teclado");

            log.debug("RN13 - Atualizar teste instalacao contrato (Cod. Geren.)");
            // cti is the inserted or existing record, so its id here is the one the keyboard test
            // is attached to.
            tecladoBC.testeTeclado(os.getContrato().getGerenciadora() != null
                    ? os.getContrato().getGerenciadora().getId() : null, cti.getId());

            log.debug("RN15 & RN16 - realização de vinculo com o contrato");
            tecladoBC.realizarVinculoVeiculo(os.getContrato().getNumero(), os.getContrato().getEquipamento().getId());
        }
    }

    /**
     * 
     * @param ordoid
     * @param repoid
     * @param cpf
     * @param userId
     * @throws PortalServicoException 
     */
    public void validateInput(Long ordoid, Long repoid, String cpf, Long userId) throws PortalServicoException {
        // Checks run in order and the first failure throws, so ordoid 0 with repoid -1 reports
        // "0111", not "0159".
        if (ordoid == null || ordoid <= 0)
            throw new PortalServicoException("0111");

        if (repoid == null || repoid <= 0)
            throw new PortalServicoException("0159");

        if (userId == null || userId <= 0)
            throw new PortalServicoException("0207");
    }

    @Override
    public List<Map<String, Object>> buscaJustificativaTestes() throws PortalServicoException {

        // Returns whatever list the BC gives; the exit log is written only on success.
        List<Map<String, Object>> justificativas = null;
        try {
            justificativas = contratoTesteInstalacaoBC.buscaListaJustificativaTestes();
        } catch (DataAccessException e) {
            // Read failures here use code 0611, the same code used by the two methods below.
            throw new PortalServicoException("0611", e);
        }

        log.info("Encerrando buscaJustificativaTestes()");
        return justificativas;

    }

    @Override
    public Integer persisteJustificativaTestes(int idJustificativa, Long cntioid) throws PortalServicoException {
        Integer retorno;
        try {
            // The Integer from the BC is returned unchanged to the caller.
            retorno = contratoTesteInstalacaoBC.persisteJustificativaTestes(idJustificativa, cntioid);

        } catch (DataAccessException e) {
            throw new PortalServicoException("0611", e);
        }

        log.info("Encerrando persisteJustificativaTestes()");
        return retorno;
    }

    @Override
    public List<Integer> tipoItensOrdemServico(Long ordoid) throws PortalServicoException {
        List<Integer> retorno = null;
        try {
            // Returns the item types the BC reports for the order; a DataAccessException becomes
            // code 0611 and the exit log is skipped.
            retorno = contratoTesteInstalacaoBC.tipoItensOrdemServico(ordoid);
        } catch (DataAccessException e) {
            throw new PortalServicoException("0611", e);
        }

        log.info("Encerrando tipoItensOrdemServico()");
        return retorno;
    }
}

/*
 * Builds the commands for an odometer test and records the entered reading. estruturarTeste turns
 * each entry of the command's parameter list into a value, stores the joined text as the extra
 * parameters of the ect's Comandos, and asks ComandoSenderBC for the dynamic command. Depending on
 * the EstruturaFactory checks, it then appends a LAST request and a GET_SETUP R request, in that
 * order. For RVS odometer commands, direction and speed come from the project's default setup.
 * cti, ect and kmOdometro must be set first.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.bc.SetupProjetoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Comandos;
import br.com.prinevex.dal.model.ComandosParametros;
import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.TagSetupProjeto;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteOdometro implements Teste {

    private static final Logger log = Logger.getLogger(TesteOdometro.class);
    private ContratoTesteInstalacao cti;
    private EquipamentoComandosTeste ect;
    /**
     * The m, Km/h and num branches unbox this value, so it must be non-null whenever those
     * parameters occur.
     */
    private Double kmOdometro;

    @Autowired
    private ComandoSenderBC comandoSenderBC;

    @Autowired
    private SetupProjetoBC setupProjetoBC;

    @Autowired
    private ComandosParametrosBC comandosParametrosBC;

    @Autowired
    private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;

    @Autowired
    private HistoricoTermoBC historicoTermoBC;

    public List<String> estruturarTeste() throws PortalServicoException {

        StringBuilder paramExtra = new StringBuilder();
        // Both stay "0" for non-RVS commands, or when the setup has no matching entry.
        String direcao = "0";
        String velocidade = "0";

        log.info("RN15 - Identificar teste de odômetro RVS");
        if (EstruturaFactory.cmdIsOdometroRVS(this.ect)) {
            log.info("FA06 - 3.3.6	Enviar comando para teste de odômetro do RVS");
            log.info("RN16 - Pesquisar setup padrão do projeto");
            List<TagSetupProjeto> setupPadrao = this.setupProjetoBC.buscarSetupPadrao(this.cti.getEquipamento().getVersao().getProjeto().getId(), this.cti.getEquipamento().getVersao().getClasse().getId());
            log.info("RN17 - Atribuir direção e velocidade");
            // direção na posição 1 e velocidade na posição 2 do setup padrão
            if ((setupPadrao.size() >= 2) && ("turnbyturn".equals(setupPadrao.get(1).getTag()))) {
                direcao = setupPadrao.get(1).getValor();
            }
            if ((setupPadrao.size() >= 3) && ("turnbyturn".equals(setupPadrao.get(2).getTag()))) {
                velocidade = setupPadrao.get(2).getValor();
            }
        }

        log.info("RN11 - Pesquisar parâmetros do comando");
        List<ComandosParametros> cmdParams = this.comandosParametrosBC.buscarParametros(this.ect.getEquipamentoComandos().getComandos().getId());

        log.info("RN18 - Atribuir parâmetros extras odômetro");
        // The loop uses an index because the RVS branch picks parameters by position: index 1
        // takes the direction and index 2 the speed, whatever their abbreviation.
        for (int i = 0; i < cmdParams.size(); i++) {
            // quando for odômetro RVS e o parâmetro de índice 1 ou 2
            if (EstruturaFactory.cmdIsOdometroRVS(this.ect) && (i == 1 || i == 2)) {
                if (i == 1) {
                    paramExtra.append(direcao);
                } else if (i == 2) {
                    paramExtra.append(velocidade);
                }

            } else if ("Digital".equals(cmdParams.get(i).getParametro().getAbreviatura())) {
                paramExtra.append(cmdParams.get(i).getValorDefaultParametro());

            } else if ("m".equals(cmdParams.get(i).getParametro().getAbreviatura())) {
                // Converts to metres and truncates, so 12.5 becomes 12500.
                paramExtra.append(new Double((this.kmOdometro * 1000)).longValue());

            } else if ("Km/h".toUpperCase().equals(cmdParams.get(i).getParametro().getAbreviatura().toUpperCase())) {
            	 paramExtra.append(kmOdometro.longValue());

            } else if ("num".equals(cmdParams.get(i).getParametro().getAbreviatura())) {
                // Scales by ten and truncates, so 12.5 becomes 125.
                paramExtra.append(new Double((this.kmOdometro * 10)).longValue());
            }

            // The separator is added for every parameter, even one that matched no branch. Values
            // 0 and 12500 with newline flags false and true give "0 12500\r\n".
            paramExtra.append((cmdParams.get(i).getNewLine()) ? "\r\n" : " ");
        }

        // Stored on the Comandos object so that estruturarComandoDinamico reads it, and it remains
        // there after the call.
        this.ect.getEquipamentoComandos().getComandos().setParamExtra(paramExtra.toString());

        List<String> cmdsEstruturados = new ArrayList<String>();
        cmdsEstruturados.add(this.comandoSenderBC.estruturarComandoDinamico(this.cti.getEquipamento().getEsn(), this.ect.getEquipamentoComandos().getComandos(), null));

        log.info("Identificar odometroCAN");
        if (EstruturaFactory.tipoIsOdometroCAN(this.ect)) {
            log.info("Enviar LAST para recuperar posicao na validacao");
            cmdsEstruturados.add(this.comandoSenderBC.estruturarLast(this.cti.getEquipamento().getEsn()));
        }

        log.info("RN19 - Identificar sigla do teste e projeto");
        if (EstruturaFactory.projetoIsCarga(this.ect) // NO CASO CARGA
            && EstruturaFactory.tipoIsOdometroFinal(this.ect)) {

            log.info("FA07 - Enviar comando para obter faixas de RPM");
            cmdsEstruturados.add(this.estruturarGetSetupR(this.cti));
        }

        // A null reading skips the history entry; otherwise the reading is truncated to a whole
        // number before it is stored.
        if (this.kmOdometro != null) {
            insertOdometroHistoricoTermo(this.cti.getId(), this.kmOdometro.longValue());
        }

        return cmdsEstruturados;

    }


    /**
     * Builds GET_SETUP over GPRS with auxiliary value R on a new Comandos, leaving the ect's
     * command untouched.
     */
    public String estruturarGetSetupR(ContratoTesteInstalacao cti) throws PortalServicoException {
        log.info("FA07 - 3.3.7	Enviar comando para obter faixas de RPM");
        log.info("RN20 - Estruturar comando solicitar configuração ao EQUIPAMENTO");

        Comandos comando = new Comandos();
        comando.setComando("M6.GET_SETUP");
        comando.setMeio("GPRS");
        comando.setComandoAux("R");
        comando.setParamExtra("\r\n");

        return this.comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), comando, null);

    }

    /**
     * Same as estruturarGetSetupR except that the auxiliary value is X.
     */
    public String estruturarGetSetupXML(ContratoTesteInstalacao cti) throws PortalServicoException {
        log.info("FA07 - 3.3.7	Enviar comando para obter faixas de RPM");
        log.info("RN21 - Estruturar comando solicitar configuração ao SERVIDOR");

        Comandos comando = new Comandos();
        comando.setComando("M6.GET_SETUP");
        comando.setMeio("GPRS");
        comando.setComandoAux("X");
        comando.setParamExtra("\r\n");

        return this.comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), comando, null);

    }

    /**
     * Looks up contract details by the test-installation id, then inserts a history entry with the
     * serial number, description, contract number, user 1000 and the reading, tagged MSG009.
     */
    public void insertOdometroHistoricoTermo(Long cntioid, Long odometro) {
        log.info("Iniciando: insertOdometroHistoricoTermo(" + cntioid + ", " + odometro + ")");
        // Any failure, including a missing or non-numeric connumero in Long.valueOf, is only
        // logged, so estruturarTeste still returns its commands.
        try {
            Map<String, String> detalhes = this.contratoTesteInstalacaoBC.buscarDetalhes(cntioid);
            String nrSerie = detalhes.get("equno_serie");
            String descricao = detalhes.get("epttdescricao");
            Long nroContrato = Long.valueOf(detalhes.get("connumero"));

            this.historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), nrSerie, descricao, new Usuario(1000L), odometro), ObservacaoEnum.MSG009);

        } catch (Exception e) {
            log.error(e);
        }
        log.info("Encerrando: insertOdometroHistoricoTermo(" + cntioid + ", " + odometro + ")");
    }


    // GETTERS AND SETTERS
    public ContratoTesteInstalacao getCti() {
        return cti;
    }

    public void setCti(ContratoTesteInstalacao cti) {
        this.cti = cti;
    }

    public EquipamentoComandosTeste getEct() {
        return ect;
    }

    public void setEct(EquipamentoComandosTeste ect) {
        this.ect = ect;
    }

    public Double getKmOdometro() {
        return kmOdometro;
    }

    public void setKmOdometro(Double kmOdometro) {
        this.kmOdometro = kmOdometro;
    }

}

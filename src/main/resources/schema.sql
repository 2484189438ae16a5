-- Esquema do portal de testes de instalacao: as tabelas que os DAOs de br.com.prinevex.dal.dao
-- leem e gravam, na forma mais simples. Pode ser executado de novo: apaga e recria tudo.
DROP TABLE IF EXISTS dominio, instalador, gerenciadora, tipo_contrato, veiculo, equipamento_projeto,
	equipamento_classe, equipamento_versao, equipamento, contrato, ordem_servico, obrigacao_financeira,
	ordem_servico_item, contrato_servico, equipamento_projeto_tipo_teste, equipamento_projeto_teste_planejado,
	tipo_obrigacao_teste, justificativa_teste, contrato_teste_instalacao, historico_termo, comandos,
	comandos_parametros, equipamento_comandos_teste, setup_projeto, log_comandos, fila_comandos, posicao,
	ultima_posicao, posicao_blackbox, panico_pendente, status_retorno_equipamento_ct, atributo_equipamento_ct,
	posicao_ct, contrato_gerenciadora, gerenciadora_veiculo, mensagem_teclado_portal,
	mensagem_teclado_gerenciadora CASCADE;

-- Valores configurados: minutos de expiracao dos comandos, servidor de comandos (host e porta, nesta
-- ordem), URLs do XML-RPC e da CargoTracck.
CREATE TABLE dominio (
	domoid serial PRIMARY KEY,
	domnome varchar(50) NOT NULL,
	domvalor varchar(255) NOT NULL
);

CREATE TABLE instalador (
	itloid bigserial PRIMARY KEY,
	itlrepoid bigint NOT NULL,
	itlcpf varchar(14) NOT NULL,
	itlnome varchar(100) NOT NULL
);

CREATE TABLE gerenciadora (
	geroid bigint PRIMARY KEY,
	gernome varchar(100) NOT NULL
);

CREATE TABLE tipo_contrato (
	tpcoid bigint PRIMARY KEY,
	tpcdescricao varchar(100) NOT NULL,
	tpccompany_id varchar(20)
);

CREATE TABLE veiculo (
	veioid bigint PRIMARY KEY,
	veiplaca varchar(10) NOT NULL,
	veiclioid bigint,
	veirpm_maximo integer
);

CREATE TABLE equipamento_projeto (
	eproid bigint PRIMARY KEY,
	epronome varchar(50) NOT NULL,
	eprotempo_posicao_final_seg integer,
	eprotempo_expiracao_bloqueio_min integer,
	eprorvs boolean NOT NULL DEFAULT false
);

CREATE TABLE equipamento_classe (
	eqcoid bigint PRIMARY KEY,
	eqctelemetria boolean NOT NULL DEFAULT false
);

CREATE TABLE equipamento_versao (
	eveoid bigint PRIMARY KEY,
	eveeproid bigint REFERENCES equipamento_projeto,
	eveeqcoid bigint REFERENCES equipamento_classe
);

-- equeqtoid: tipo do equipamento (87 = MSC830).
CREATE TABLE equipamento (
	equoid bigint PRIMARY KEY,
	equno_serie bigint,
	equesn varchar(20),
	equeveoid bigint REFERENCES equipamento_versao,
	equeqtoid integer,
	equiccid varchar(30)
);

-- congeroid: terceira gerenciadora programada para o contrato.
CREATE TABLE contrato (
	connumero bigint PRIMARY KEY,
	conveioid bigint REFERENCES veiculo,
	conequoid bigint REFERENCES equipamento,
	contpcoid bigint REFERENCES tipo_contrato,
	congeroid bigint REFERENCES gerenciadora,
	conini_vigencia date,
	condt_expira_teste_portal timestamp,
	concod_local_instalacao bigint
);

CREATE TABLE ordem_servico (
	ordoid bigint PRIMARY KEY,
	ordconnumero bigint REFERENCES contrato
);

-- obrtrava5roda_inteligente marca a obrigacao da trava de quinta roda inteligente.
CREATE TABLE obrigacao_financeira (
	obroid bigint PRIMARY KEY,
	obrobrigacao varchar(100) NOT NULL,
	obrtrava5roda_inteligente boolean NOT NULL DEFAULT false,
	obrdt_exclusao timestamp
);

-- Itens da ordem de servico: tipo do item, obrigacao, acessorio (equipamento e serie).
CREATE TABLE ordem_servico_item (
	ositoid bigserial PRIMARY KEY,
	ositordoid bigint REFERENCES ordem_servico,
	ositotioid integer NOT NULL,
	ositobroid bigint REFERENCES obrigacao_financeira,
	ositrefioid bigint,
	ositno_serie varchar(30)
);

-- Servicos (obrigacoes) do contrato e a porta em que foram instalados, como "S1" ou "E2".
CREATE TABLE contrato_servico (
	consoid bigserial PRIMARY KEY,
	consconnumero bigint REFERENCES contrato,
	consobroid bigint REFERENCES obrigacao_financeira,
	consporta varchar(5),
	consdt_exclusao timestamp
);

-- Tipo de teste (eptt).
CREATE TABLE equipamento_projeto_tipo_teste (
	epttoid bigint PRIMARY KEY,
	epttdescricao varchar(100) NOT NULL,
	epttsigla varchar(10),
	epttpanico boolean NOT NULL DEFAULT false,
	epttvalida_posicao boolean NOT NULL DEFAULT false,
	epttverifica_porta boolean NOT NULL DEFAULT false,
	epttsatelital boolean NOT NULL DEFAULT false,
	epttenvia_config boolean NOT NULL DEFAULT false,
	epttacao boolean NOT NULL DEFAULT false
);

-- Teste planejado de um projeto (eptp), com grupo, dependencia e parametros de validacao.
CREATE TABLE equipamento_projeto_teste_planejado (
	eptpoid bigint PRIMARY KEY,
	eptpeproid bigint REFERENCES equipamento_projeto,
	eptpepttoid bigint REFERENCES equipamento_projeto_tipo_teste,
	eptpgrupo varchar(50),
	eptpeptpoid_dependente bigint,
	eptpmultiplicador integer,
	eptptolerancia integer,
	eptpprecisao integer,
	eptpajuste_rpm bigint,
	eptpdt_exclusao timestamp
);

CREATE TABLE tipo_obrigacao_teste (
	tpotoid bigserial PRIMARY KEY,
	tpotepttoid bigint REFERENCES equipamento_projeto_tipo_teste,
	tpotobroid bigint REFERENCES obrigacao_financeira,
	tpotdt_exclusao timestamp
);

CREATE TABLE justificativa_teste (
	jutoid integer PRIMARY KEY,
	jutdescricao varchar(100) NOT NULL
);

-- Teste de instalacao do contrato (cnti). cntiextra guarda o valor informado para o teste (tensao,
-- rpm, odometro, temperatura, umidade serial); cntiextra2 a temperatura serial.
CREATE TABLE contrato_teste_instalacao (
	cntioid bigserial PRIMARY KEY,
	cnticonnumero bigint REFERENCES contrato,
	cntiordoid bigint REFERENCES ordem_servico,
	cntieptpoid bigint REFERENCES equipamento_projeto_teste_planejado,
	cntiequoid bigint,
	cntiusuoid_cadastro bigint,
	cntiusuoid_exclusao bigint,
	cntidt_exclusao timestamp,
	cntistatus char(2) NOT NULL DEFAULT 'PE',
	cntiexecutado boolean NOT NULL DEFAULT false,
	cntitkt_teste bigint,
	cntidt_envioteste timestamp,
	cntidt_envioteste_int bigint,
	cntigeroid bigint,
	cntijutoid integer REFERENCES justificativa_teste,
	cntiextra double precision,
	cntiextra2 double precision
);

CREATE TABLE historico_termo (
	htoid bigserial PRIMARY KEY,
	htconnumero bigint,
	htusuoid bigint,
	htobservacao text NOT NULL
);

CREATE TABLE comandos (
	cmdoid bigint PRIMARY KEY,
	cmdmeio varchar(10) NOT NULL,
	cmdcomando varchar(50) NOT NULL,
	cmdcomando_aux varchar(50)
);

CREATE TABLE comandos_parametros (
	cmpoid bigserial PRIMARY KEY,
	cmpcmdoid bigint REFERENCES comandos,
	cmpordem integer NOT NULL,
	cmpabreviatura varchar(20) NOT NULL,
	cmpvalor_default varchar(50),
	cmpnew_line boolean NOT NULL DEFAULT false
);

-- Comando de cada tipo de teste por projeto, versao e classe do equipamento.
CREATE TABLE equipamento_comandos_teste (
	ecmtoid bigserial PRIMARY KEY,
	ecmteproid bigint REFERENCES equipamento_projeto,
	ecmteveoid bigint REFERENCES equipamento_versao,
	ecmtepttoid bigint REFERENCES equipamento_projeto_tipo_teste,
	ecmteqcoid bigint REFERENCES equipamento_classe,
	ecmtcmdoid bigint REFERENCES comandos
);

CREATE TABLE setup_projeto (
	stpoid bigserial PRIMARY KEY,
	stpeproid bigint REFERENCES equipamento_projeto,
	stpeqcoid bigint REFERENCES equipamento_classe,
	stpordem integer NOT NULL,
	stptag varchar(30) NOT NULL,
	stpvalor varchar(30)
);

-- Log do servidor de comandos, por ticket, e a fila de comandos ainda nao entregues.
CREATE TABLE log_comandos (
	lcmticket bigint PRIMARY KEY,
	lcmesn bigint NOT NULL,
	lcmveioid bigint,
	lcmdt_envio timestamp NOT NULL DEFAULT now(),
	lcmdt_execucao timestamp,
	lcmdt_exclusao timestamp,
	lcmusuoid_exclusao bigint,
	lcmexpirado boolean NOT NULL DEFAULT false
);

CREATE TABLE fila_comandos (
	fcmoid bigserial PRIMARY KEY,
	fcmesn bigint NOT NULL,
	fcmveioid bigint
);

-- Posicoes recebidas do equipamento; posdatahoraint em segundos.
CREATE TABLE posicao (
	posoid bigserial PRIMARY KEY,
	posveioid bigint NOT NULL,
	posdatahoraint bigint NOT NULL,
	possatelital integer NOT NULL DEFAULT 0,
	posbloqueio integer NOT NULL DEFAULT 0,
	possaidas bigint,
	posentradas bigint,
	posest_embreagem integer NOT NULL DEFAULT 0,
	posest_freio integer NOT NULL DEFAULT 0,
	poslimpador_ligado integer NOT NULL DEFAULT 0,
	posmotor_funcionando integer NOT NULL DEFAULT 0
);

CREATE TABLE ultima_posicao (
	uposveioid bigint PRIMARY KEY,
	uposdatahora timestamp,
	uposgps_valido integer,
	uposvcc_alim double precision,
	uposodometro_real bigint,
	uposgps_odometro bigint,
	upostemperatura1 integer,
	upostemperatura2 integer,
	uposid_ibutton bigint,
	uposrpm bigint,
	upostemperatura_serial double precision,
	uposumidade_serial double precision
);

CREATE TABLE posicao_blackbox (
	pbboid bigserial PRIMARY KEY,
	pbbveioid bigint NOT NULL,
	pbbsucesso boolean NOT NULL
);

-- Panicos ainda nao baixados. O historico fica em tabelas mensais panico_historico_yyyyMM
-- (phequoid bigint, phtipo bigint), criadas a cada mes.
CREATE TABLE panico_pendente (
	papoid bigserial PRIMARY KEY,
	papequoid bigint NOT NULL,
	paptipo bigint NOT NULL,
	papdt_baixa timestamp,
	papusuoid_baixa bigint
);

CREATE TABLE status_retorno_equipamento_ct (
	srectoid bigserial PRIMARY KEY,
	srectequoid bigint,
	srectstatus char(1) NOT NULL,
	srectprotocolo varchar(50),
	srectconsoid bigint,
	srectapi_key varchar(100),
	srectdt_atualizacao timestamp NOT NULL DEFAULT now()
);

CREATE TABLE atributo_equipamento_ct (
	aectoid bigserial PRIMARY KEY,
	aectno_serie varchar(30) NOT NULL
);

CREATE TABLE posicao_ct (
	pctoid bigserial PRIMARY KEY,
	pctccid varchar(30) NOT NULL
);

-- Vinculos da terceira gerenciadora (teste de teclado).
CREATE TABLE contrato_gerenciadora (
	cgoid bigserial PRIMARY KEY,
	cgconnumero bigint NOT NULL,
	cggeroid bigint NOT NULL
);

CREATE TABLE gerenciadora_veiculo (
	gvoid bigserial PRIMARY KEY,
	gvgeroid bigint NOT NULL,
	gvveioid bigint NOT NULL,
	gvdt_sincronizacao timestamp
);

CREATE OR REPLACE FUNCTION sincronizar_gerenciadora_veiculo(bigint) RETURNS integer AS
	'WITH s AS (UPDATE gerenciadora_veiculo SET gvdt_sincronizacao = now()
		WHERE gvveioid IN (SELECT conveioid FROM contrato WHERE conequoid = $1) RETURNING 1)
	SELECT count(*)::integer FROM s'
	LANGUAGE sql;

CREATE TABLE mensagem_teclado_portal (
	mttpoid bigserial PRIMARY KEY,
	mttpcntioid bigint NOT NULL,
	mttpmensagem varchar(10) NOT NULL,
	mttpdt_inclusao timestamp NOT NULL DEFAULT now()
);

-- Mensagens de teclado recebidas na base da gerenciadora.
CREATE TABLE mensagem_teclado_gerenciadora (
	mtgoid bigserial PRIMARY KEY,
	mtgveioid bigint NOT NULL,
	mtgclioid bigint,
	mtgmensagem varchar(10) NOT NULL,
	mtgdt_recebimento timestamp NOT NULL DEFAULT now()
);

/*
 * Runs an AI agent as a separate Java process and talks to it over its standard streams.
 * sendRequest writes settings, the prompt and custom options to the child's stdin as positional
 * lines, some of them base64-encoded. A stdout reader thread copies every output line into a queue
 * and a per-run log file, and a second thread parses the queued lines as JSON messages. Tool
 * messages become chat texts or questions for the registered listeners; command messages are
 * answered through the ModelBridge on short-lived threads that write base64 replies back to stdin.
 * When stdout ends, the connector clears its current tool, notifies the completion listener and
 * prunes old logs; the bridge factory must be installed before any connector is constructed.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.internal.util.LocaleUtils;
import com.miremex.internal.util.PlatformHelper;
import com.miremex.internal.util.python.PythonConnector;
import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IExperiment;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.AICustomConfig;
import com.miremex.util.AIMessage;
import com.miremex.util.ExceptionUtil;
import com.miremex.util.ErrorHandlingUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Stream;

import lombok.SneakyThrows;
import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.javatuples.Pair;

/**
 * Each instance owns one child process, started in the constructor; being AutoCloseable, a
 * try-with-resources block destroys that process on exit.
 */
public class AIConnector implements AutoCloseable {
    public static final String connectorPath = "com/miremex/ai_connector";
    
    /** Handles the tool requests that the AI process sends about the models */
    public interface ModelBridge {
        /**
         * Each String returned by these methods goes back to the child base64-encoded as a single
         * line; a null return is sent as an empty line.
         */
        String getModelStructure(String runId);
        String createModelStructure(String name, String title, String createJson);
        String getModelRunErrors(String runId);
        String getModelDbStructure(String runId);
        String executeDbQuery(String runId, String query);
        /**
         * Returns nothing; the command handler replies "Ok" only after this call returns, so with
         * waitToFinish true the reply waits for the call to finish.
         */
        void startModel(String experimentId, String modelAlias, int newState, boolean waitToFinish);
    }
    /**
     * Obtained once per connector from bridgeFactory, and used only by the command threads.
     */
    private ModelBridge modelBridge;
    private static Supplier<ModelBridge> bridgeFactory;
    /**
     * Must be called before any connector is constructed, because the constructor calls get() on
     * the factory with no null check.
     */
    public static void setBridgeFactory(Supplier<ModelBridge> v) { bridgeFactory = v; }
    
    /**
     * Upper bound for each wait of the message thread; once stdout has ended and the queue is
     * empty, that thread exits within about this many seconds.
     */
    private static final int pollTimeoutSeconds = 10;
    
    /**
     * When true, errors are thrown instead of logged (see reportError) and the saved model structure
     * JSON is pretty-printed.
     */
    public static boolean isStrictMode() { return !PlatformHelper.PRODUCTION_BUILD; }
    
    public static boolean isSupported() { return true; }
    
    /**
     * In non-production builds this throws instead of logging, so callers cannot count on it
     * returning.
     */
    public static void reportError(String text) {
        if (isStrictMode())
            throw new RuntimeException(text);
        ErrorHandlingUtils.error(text);
    }
    
    /**
     * Set to null by close; writeLine dereferences it, so nothing may be written after close.
     */
    private Process process;
    
    /**
     * Called from the stdout reader thread when the process output ends, and also from sendRequest
     * when writing the request fails.
     */
    @FunctionalInterface
    public interface CompletionListener {
        void completed();
    }
    
    /**
     * The listeners are plain fields, read on the background threads each time an event arrives;
     * while one is null, events of that kind are dropped rather than queued.
     */
    private OutputListener outputListener;
    private QuestionListener questionListener;
    private CompletionListener completionListener;
    private final String prompt;
    private final String modelId;
    private final String modelTitle;
    private final String requestId;
    /**
     * Holds the tool named by the latest tool message. It becomes ASK_QUESTION after NEXT_REQUEST
     * and null once stdout ends, so readers on other threads may see null.
     */
    private AITool currentTool;
    /**
     * Set before a question is asked for RUN_MODEL and INIT_MODEL_CREATION, so a QuestionListener
     * can read the proposal through getResponseText during askQuestion.
     */
    private String responseText;
    
    /**
     * askQuestion is also called with a null question and null answers when NEXT_REQUEST arrives,
     * so implementations must accept nulls.
     */
    @FunctionalInterface
    public interface QuestionListener { void askQuestion(String question, String[] answers); }
    
    public AIConnector(String prompt, String modelId, String modelTitle, String requestId) throws IOException {
        this.prompt = prompt;
        this.modelId = modelId;
        this.modelTitle = modelTitle;
        this.requestId = requestId;
        // Each connector gets its own bridge from a single get() call.
        modelBridge = bridgeFactory.get();        
        
        List<String> command = new ArrayList<>();
        // The child runs the connector's Main class on the same Java binary, with the connector
        // jar as its only classpath entry.
        command.add(PlatformHelper.getJavaBinaryPath());
        command.add("-cp");
        command.add(PythonConnector.getAIConnectorJarPath());
        command.add("com.miremex.ai_connector.Main");
        // ProcessBuilder's defaults make stdin, stdout and stderr pipes; the two threads below
        // drain stdout and stderr, and writeLine feeds stdin.
        this.process = new ProcessBuilder(command).start();
        // The OutputProcessor constructor already starts the message-parsing thread; this thread
        // runs its run method, which reads stdout.
        OutputProcessor outputProcessor = new OutputProcessor(process);
        Thread outputThread = new Thread(outputProcessor, "ai stdout reader");
        // Daemon threads do not keep the JVM alive if the child never closes its streams.
        outputThread.setDaemon(true);
        outputThread.start();
        // Draining stderr on its own thread keeps the child from blocking on a full error pipe.
        ErrorStreamReader errProcessor = new ErrorStreamReader(process);
        Thread errorThread = new Thread(errProcessor, "ai stderr reader");
        errorThread.setDaemon(true);
        errorThread.start();
    }
    
    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }
    
    public void setQuestionListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
    }
    
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }
    
    /**
     * Writes the whole request as consecutive stdin lines. SneakyThrows lets the rethrown
     * IOException escape even though the method declares none.
     */
    @SneakyThrows
    public void sendRequest(boolean debug, boolean loadPrompt) {
        try {
            IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
            String baseUrl = preferenceStore.getString("MireMex.MireMexLLMBaseUrl");
            String model = preferenceStore.getString("MireMex.AIModelName");
            String token = preferenceStore.getString("MireMex.AIApiKey");
            String endpoint = preferenceStore.getString("MireMex.AIApiEndpoint");
            String llmArgs = preferenceStore.getString("MireMex.AIApiLLMArgs");

            // The lines carry no field names, so their order and the conditional groups below form
            // the protocol; adding, dropping or reordering a line shifts the meaning of every
            // later line.
            writeLine(Boolean.toString(debug));
            writeLine(requestId);
            writeLine(Boolean.toString(loadPrompt));
            // With loadPrompt true, only the base URL and the MireMexLLMApiKey preference are
            // sent. Otherwise the endpoint, model name, extra LLM args and AIApiKey are sent, in
            // that order.
            if(loadPrompt) {
                writeLine(baseUrl);
                writeLine(getLlmApiKey());
            } else {
                writeLine(endpoint);
                writeLine(model);
                writeLine(llmArgs);
                writeLine(token);
            }
            boolean useProxy = preferenceStore.getBoolean("MireMex.UseProxy");
            // The five proxy lines follow only when this flag is "true", so the reader must branch
            // on it the same way.
            writeLine(Boolean.toString(useProxy));
            if(useProxy) {
                writeLine(preferenceStore.getString("MireMex.HostName"));
                writeLine(preferenceStore.getString("MireMex.PortNumber"));
                writeLine(preferenceStore.getString("MireMex.Login"));
                writeLine(preferenceStore.getString("MireMex.Password"));
                writeLine(preferenceStore.getString("MireMex.ProxyBypassAdresses"));
            }
            writeLine(modelId);
            writeLine(modelTitle);
            // The locale is always derived from English, whatever the user's locale is.
            String miremexLocale = LocaleUtils.toSupportedLocaleName(Locale.ENGLISH);
            writeLine(miremexLocale);
            // CR and LF each become one space before encoding, so "a\r\nb" is sent as "a  b" (two
            // spaces).
            String promptForJson = prompt.replace('\r', ' ').replace('\n', ' ');
            sendEncoded(promptForJson);
            // User-picked prompt / mcp / descriptors settings are sent as JSON over the encoded channel
            AICustomConfig customConfig = buildCustomConfig();
            // buildCustomConfig always returns an object, so the JSON is normally written; blank
            // preferences appear as null fields inside it.
            String configJson = customConfig == null ? null : new ObjectMapper().writeValueAsString(customConfig);
            sendEncoded(configJson);
        } catch (IOException e) {
            ErrorHandlingUtils.log(e);
            if(completionListener != null) {
                completionListener.completed();
            }
            throw e;
        }
    }
    
    /** Reads the user-picked custom prompt / mcp / descriptors from the preferences; blank values become null. */
    private AICustomConfig buildCustomConfig() {
        IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
        AICustomConfig config = new AICustomConfig();
        config.customPrompt = readPreference(preferenceStore, "MireMex.AICustomPromptPath");
        config.customDescriptors = readPreference(preferenceStore, "MireMex.AICustomDescriptorsPath");
        config.mcpUrl = readPreference(preferenceStore, "MireMex.AICustomMcpUrl");
        config.mcpCommandLine = readPreference(preferenceStore, "MireMex.AICustomMcpCmd");
        return config;
    }
    
    private static String readPreference(IPreferenceStore preferenceStore, String key) {
        String value = preferenceStore.getString(key);
        return value == null || value.isBlank() ? null : value;
    }
    
    public AITool getCurrentTool() {
        return currentTool;
    }
    
    public String getResponseText() {
        return responseText;
    }

    private String getLlmApiKey() {
        return MireMexPreferences.getPreferenceStore().getString("MireMex.MireMexLLMApiKey");
    }
    
    @Override
    public void close() {
        if (process != null) {
            // A second call does nothing, because process is already null.
            process.destroy();
            process = null;
        }
    }
    
    /**
     * Encodes the UTF-8 bytes as base64 on one line; for example, "Ok" becomes "T2s=", and null or
     * "" becomes an empty line.
     */
    public void sendEncoded(String message) {
        if(message == null) {
            message = "";
        }
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        
        writeLine(Base64.encodeBase64String(bytes));
    }
    
    @SneakyThrows
    public void writeLine(String message) {
        // Each line ends with the platform line separator and is flushed at once, so the child
        // sees it without waiting for a buffer to fill.
        process.getOutputStream().write((message + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().flush();
    }
    
    /**
     * Runs on whichever background thread produced the message, not on the caller's thread.
     */
    private void dispatchOutput(String message, ChatMessageKind kind) {
        if (outputListener != null) {
            outputListener.outputMessageReceived(message, kind);
        }
    }
    
    /**
     * Copies every stderr line of the child into the application log until the stream closes.
     */
    class ErrorStreamReader implements Runnable {
        private final Process process;
        
        public ErrorStreamReader(Process process) {
            this.process = process;
        }
        
        @Override
        public void run() {
            try {
                StringBuilder sb = new StringBuilder();
                // No charset is given here, so stderr is decoded with the platform default, while
                // stdout is read as UTF-8.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        ErrorHandlingUtils.log(line);
                        sb.append(line).append(System.lineSeparator());
                    }
                }
            } catch (Exception e) {
                ErrorHandlingUtils.log(e);
            }
        }
    }
    
    /**
     * The run method (reader thread) produces queued lines, and processMessages (a thread started
     * in the constructor) consumes them; running tells the consumer that no more lines will come.
     */
    class OutputProcessor implements Runnable {
        // While the process is running we expect output from it so the thread will wait for it.
        // Once it finishes we want to read all the output so we use polling.
        private boolean running = true;
        /**
         * Unbounded, so the reader never blocks on a slow consumer.
         */
        private BlockingQueue<String> pendingLines = new LinkedBlockingQueue<>();
        private final Process process;
        private final ObjectMapper mapper;

        public OutputProcessor(Process process) {
            this.process = process;
            // Unknown JSON properties are ignored and single-quoted strings are accepted, so extra
            // or loosely quoted fields from the child do not break parsing.
            this.mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
            // Started here, so the consumer may already be polling before run begins reading.
            Thread messagesThread = new Thread(this::processMessages, "ai view updater from python process stream");
            messagesThread.setDaemon(true);
            messagesThread.start();
        }
        
        /**
         * Each command runs on its own daemon thread, so a slow bridge call does not hold up
         * message parsing. Any exception is logged and no reply is sent for that command.
         */
        private void dispatchCommand(String command, String data) {
            Thread thread = new Thread(() -> {
                try {
                    switch(command) {
                        case "get_model_structure":
                            String structure = data;
                            // The data is passed unchanged as the run id.
                            String structureBase64 = modelBridge.getModelStructure(structure);
                            sendEncoded(structureBase64);
                            break;
                        case "list_models":
                            // Model names are joined with ";"; for an empty workspace the reply is
                            // an empty line.
                            String modelNames = String.join(";", MireMexWorkspace.getGlobalContext().getModels().stream().map(AbstractModelElement::getName).toList());
                            sendEncoded(modelNames);
                            break;
                        case "list_experiments":
                            String modelName = data;
                            String experimentNames = String.join(";", MireMexWorkspace.getGlobalContext().findModel(modelName).getExperiments().stream().map(IExperiment::getName).toList());
                            sendEncoded(experimentNames);
                            break;
                        case "start_model":
                            // The data holds four newline-separated fields. For example,
                            // "Exp1\nmodels/a\n100\ntrue" calls startModel("Exp1", "models/a",
                            // 100, true). With fewer than four fields, indexing fails and no reply
                            // is sent; parseBoolean treats anything but "true" (ignoring case) as
                            // false.
                            String[] params = data.split("\n", 4);
                            String experimentName = params[0];
                            String modelPath = params[1];
                            int timeUnits = Integer.parseInt(params[2]);
                            boolean wait = Boolean.parseBoolean(params[3]);
                            modelBridge.startModel(experimentName, modelPath, timeUnits, wait);
                            sendEncoded("Ok");
                            break;
                        case "create_model_structure":
                            String createJson = data;
                            // The JSON is saved to the logs directory first. Failures there are
                            // logged inside writeModelStructure, so the bridge call still runs,
                            // using this connector's modelId and modelTitle.
                            writeModelStructure(createJson);
                            String createResp = modelBridge.createModelStructure(modelId, modelTitle, createJson);
                            sendEncoded(createResp);
                            break;
                        case "get_model_db_structure":
                            String runId = data;
                            String dbSt = modelBridge.getModelDbStructure(runId);
                            sendEncoded(dbSt);
                            break;
                        case "execute_model_db_query":
                            // The split happens only at the first newline, so the query may span
                            // lines. For example, "run7\nSELECT *\nFROM t" gives run "run7" and
                            // query "SELECT *\nFROM t".
                            String[] args = data.split("\n", 2);
                            sendEncoded(modelBridge.executeDbQuery(args[0], args[1]));
                            break;
                        case "get_model_run_errors":
                            String errors = modelBridge.getModelRunErrors(data);
                            sendEncoded(errors);
                            break;
                        // An unrecognised command gets no reply at all.
                        default:
                            // Unknown command: ignore 
                    }
                } catch (Exception e) {
                    ErrorHandlingUtils.log(e);
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * Consumes queued lines until stdout has ended and the queue is drained. An exception
         * while handling a line is logged and shown as an ERROR message, and the rest of that
         * line's messages are skipped.
         */
        private void processMessages() {
            // These locals persist for the thread's lifetime, so help-request and report
            // suppression span lines, not just one line's messages.
            boolean previousWasHelpRequest = false;
            boolean isReportOnce = false;
            String previousLine = null;
            while (true) {
                String result = "";
                AIMessage[] messages = null;
                try {
                    // The wait is bounded so the loop can notice running turning false. The reader
                    // clears running only after queuing its last line, so a null here with running
                    // false means nothing is left.
                    String line = pendingLines.poll(pollTimeoutSeconds, TimeUnit.SECONDS);
                    if (line != null) {
                        // Only a line identical to the one just before it is dropped; in the
                        // sequence A, A, B, A, the second A is skipped and the third is handled.
                        if(line.equals(previousLine)) {
                            previousLine = line;
                            continue;
                        }
                        previousLine = line;
                        messages = parseMessages(line);
                        // Unparseable lines were already shown as reasoning text by parseMessages.
                        if(messages == null) {
                            continue;
                        }
                    } else if(!running) {
                        return;
                    } else {
                        // Timeout (pollTimeoutSeconds) - nothing new this poll; loop again
                        continue;
                    }
                    for (AIMessage message : messages) {
                        ChatMessageKind kind = null;
                        // Command messages produce no chat output; their reply goes to the child's
                        // stdin.
                        if (message.sendReceive != null) {
                            dispatchCommand(message.sendReceive, message.content);
                        } else if (message.tool != null) {
                            // The tool name is trimmed before lookup, but the default branch shows
                            // the untrimmed name.
                            currentTool = AITool.fromName(message.tool.trim());
                            kind = currentTool.kind;
                            boolean helpRequest = false;
                            // A continue inside this switch skips to the next message. It bypasses
                            // both the previousWasHelpRequest update and dispatchOutput, so those
                            // cases show nothing through the output listener.
                            switch (currentTool) {
                                // The content is both shown in the chat and offered as a
                                // confirm/decline question.
                                case RUN_MODEL -> {
                                    if (questionListener != null) {
                                        responseText = message.content;
                                        String[] answers = { DialogTexts.confirmAnswer, DialogTexts.declineAnswer };
                                        questionListener.askQuestion("Run model?", answers);
                                    }
                                }
                                case CREATE_MODEL -> responseText = AIChatTexts.creatingModel;
                                case GET_MODEL_STRUCTURE -> responseText = AIChatTexts.gettingModelStructure;
                                case GET_ALL_BLOCKS_BRIEFS, LIST_MODELS, LIST_EXPERIMENTS, GET_ALL_UNITS,
                                        GET_ALL_ELEMENT_BRIEFS, GET_ELEMENT_LOCALIZATION -> {
                                    // consecutive help requests are shown only once
                                    if (!previousWasHelpRequest) {
                                        responseText = AIChatTexts.gatheringInformation;
                                        helpRequest = true;
                                    } else
                                        continue;
                                }
                                case ASK_QUESTION -> {
                                    if (questionListener != null)
                                        questionListener.askQuestion(message.question, message.answers);
                                    continue;
                                }
                                case REPORT_THINKING -> responseText = message.content;
                                case REPORT_RESULT -> {
                                    // Only the first result is shown until NEXT_REQUEST clears
                                    // isReportOnce; any later REPORT_RESULT before that is
                                    // dropped.
                                    if (!isReportOnce) {
                                        responseText = message.content;
                                        isReportOnce = true;
                                    } else
                                        continue;
                                }
                                case GET_MODEL_DB_STRUCTURE, EXECUTE_DB_QUERY -> responseText = AIChatTexts.queryingDatabase;
                                case SEARCH_ARCTICLES -> responseText = AIChatTexts.searchingArticles;
                                case GET_BLOCKS_DESCRIPTORS -> responseText = AIChatTexts.blockDescriptorsPrefix + String.join(", ", message.blocks);
                                case GET_MODEL_RUN_ERRORS -> responseText = AIChatTexts.gettingModelRunErrors;
                                case ERROR_HANDLER -> {
                                    AIErrorCode error = AIErrorCode.fromCode(message.errorCode);
                                    switch (error) {
                                        // Build errors are shown as thinking text rather than with
                                        // the error tool's own kind.
                                        case MODEL_BUILD_ERRORS:
                                            responseText = AIChatTexts.modelBuildErrors;
                                            kind = ChatMessageKind.THINKING;
                                            break;
                                        case AGENT_ERROR:
                                            // Agent errors show the code's message and the child's
                                            // content, separated by an HTML line break.
                                            responseText = error.message + "<br>" + message.content;
                                            break;
                                        case UNKNOWN:
                                            responseText = message.content;
                                            break;
                                        default:
                                            responseText = error.message;
                                    }
                                }
                                case INIT_MODEL_CREATION -> {
                                    // propose to user the plan and ask if they approve it:
                                    if (questionListener != null) {
                                        responseText = message.content;
                                        String[] answers = { DialogTexts.confirmAnswer, DialogTexts.declineAnswer };
                                        questionListener.askQuestion(AIChatTexts.initModelCreationQuestion, answers);
                                    }
                                    continue;
                                }
                                // Produces no chat output; the listener is called with nulls to
                                // signal that a new request can follow.
                                case NEXT_REQUEST -> {
                                    // reset state so that a result can be reported again
                                    isReportOnce = false;
                                    currentTool = AITool.ASK_QUESTION;
                                    if (questionListener != null)
                                        questionListener.askQuestion(null, null);
                                    continue;
                                }
                                default -> responseText = AIChatTexts.unknownToolPrefix + message.tool;
                            }
                            // Any tool that reaches this line clears the help flag, unless it was
                            // itself the first of a help run.
                            previousWasHelpRequest = helpRequest;
                            dispatchOutput(responseText, kind);
                        } else {
                            // Messages with neither a command nor a tool are shown as reasoning,
                            // unless they have no content.
                            if (message.content != null) {
                                dispatchOutput(message.content, ChatMessageKind.REASONING);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorHandlingUtils.log(e);
                    dispatchOutput(e.getMessage(), ChatMessageKind.ERROR);
                }
            }
        }

        /**
         * Returns the messages in a line, or null after showing the line itself as REASONING text.
         */
        private AIMessage[] parseMessages(String line) {
            AIMessage[] messages;
            // A line with no inner spaces is taken as base64; a decoding failure is logged and the
            // raw line is parsed instead.
            boolean isBase64 = line.trim().contains(" ") ? false : true;
            if(isBase64) {
                try {
                    byte[] decoded = Base64.decodeBase64(line);
                    line = new String(decoded, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    ErrorHandlingUtils.log(e);
                }
            }
            // A JSON array yields all its elements; failing that, a single JSON object yields a
            // one-element array.
            try {
                messages = mapper.readValue(line, AIMessage[].class);
            } catch (Exception e) {
                try {
                    messages = new AIMessage[] { mapper.readValue(line, AIMessage.class) };
                } catch (Exception e1) {
                    messages = null;
                    dispatchOutput(line, ChatMessageKind.REASONING);
                    return messages;
                }
            }
            return messages;
        }
        
        /**
         * Copies stdout to the queue and a log file, then runs the end-of-output steps whatever
         * happened while reading.
         */
        @Override
        public void run() {
            try {
                Path logs = getLogDirectory();
                String prefix = "ai-process-log-";
                String suffix = ".txt";
                
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    Path outputLogFile;
                    // The log file is opened with CREATE_NEW and autoflush, so two runs started in
                    // the same second get distinct names and each line reaches disk as it is
                    // printed.
                    Pair<Path, PrintWriter> creationResult = createUniqueFile(
                            getLogDirectory(),
                            prefix + currentTimestamp(),
                            suffix,
                            p -> new PrintWriter(
                                    Files.newOutputStream(p, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE),
                                    true, 
                                    StandardCharsets.UTF_8));
                    try (PrintWriter out = creationResult.getValue1()) {
                        outputLogFile = creationResult.getValue0();
                        ErrorHandlingUtils.log("Started ai process output log: %s", outputLogFile.toAbsolutePath());
                        
                        var header = """
                                =====
                                Input
                                =====
                                %s
                                =======================
                                AI process output below
                                =======================
                                """;
                        // The log starts with the prompt, followed by the child's raw output lines
                        // in arrival order.
                        out.println(header.formatted(prompt));
                        while ((line = reader.readLine()) != null) {
                            // Each line is queued before being logged, so parsing is not delayed
                            // by disk writes.
                            pendingLines.add(line);
                            out.println(line);
                        }
                        ErrorHandlingUtils.log("DEBUG finished process output log: %s", outputLogFile.toAbsolutePath());
                    }
                } finally {
                    // Runs even if the log file cannot be created or reading fails. After this,
                    // the message thread exits once the queue is empty, and getCurrentTool returns
                    // null.
                    running = false;
                    currentTool = null;
                    if(completionListener != null) {
                        completionListener.completed();
                    }
                }
                // Keeps the 100 newest process logs. This is skipped if an exception escaped the
                // block above.
                pruneOldFiles(logs, prefix, suffix, KEEP_LOG_FILES);
            } catch (Exception e) {
                ErrorHandlingUtils.log(e);
            }
        }
    }

    /**
     * Per file kind, matched by prefix and suffix, so process logs and structure files are each
     * capped separately.
     */
    public static final int KEEP_LOG_FILES = 100;
    /**
     * Saves the structure JSON received from the agent to the local logs directory as
     * {@code create-model-structure-<timestamp>.json}, pretty-printed in strict mode.
     */
    private static void writeModelStructure(String modelStructure) {
        try {
            Path logsDirectory = getLogDirectory();
            String prefix = "create-model-structure-";
            String suffix = ".json";
            // A same-second collision retries with an index suffix, because the write uses
            // CREATE_NEW.
            Path outputFile = createUniqueFile(
                    logsDirectory,
                    prefix + currentTimestamp(),
                    suffix,
                    p -> Files.writeString(
                            p,
                            isStrictMode() ? prettifyJson(modelStructure) : modelStructure,
                            StandardOpenOption.CREATE_NEW,
                            StandardOpenOption.WRITE)).getValue0();
            pruneOldFiles(logsDirectory, prefix, suffix, KEEP_LOG_FILES);
            ErrorHandlingUtils.log("Received the model-structure .json and saved it to the local logs dir: %s", outputFile.toAbsolutePath());
        } catch (Exception e) {
            ErrorHandlingUtils.log(e, "Couldn't write model-structure.json to local logs dir");
        }
    }
    
    /**
     * Re-serialises the JSON with indentation; input that does not parse is returned unchanged.
     */
    private static String prettifyJson(String json) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Object parsedJson = mapper.readTree(json);
            String prettyJson = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(parsedJson);
            return prettyJson;
        } catch (Exception e) {
            ErrorHandlingUtils.log(e, "Couldn't prettify json");
            return json;
        }
    }

    @SneakyThrows
    private static Path getLogDirectory() {
        // The "ai-logs" folder under the plugin's state location is created on demand;
        // createDirectories does nothing if it already exists.
        var logsDirectory = Platform.getStateLocation(MireMexCorePlugin.getDefault().getBundle()).append("ai-logs").toFile().toPath();
        Files.createDirectories(logsDirectory);
        return logsDirectory;
    }

    private static String currentTimestamp() {
        // The stamp has one-second resolution, and its fixed-width fields make name order match
        // time order for pruning.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"));
    }

    /**
     * Creates the file for which {@code creator} constructs a resource (e.g. a PrintWriter) at {@code dir} with the given
     * {@code baseName} and {@code extension}. If already exists then tries the name with an index suffix, e.g. base-001.ext,
     * base-002.ext etc.
     */
    private static <T> Pair<Path, T> createUniqueFile(Path dir, String baseName, String extension,
            ExceptionUtil.FunctionWithExceptions<Path, T, IOException> creator) {
        // Name n is the base name for n = 0, and base-%03d afterwards, e.g. log.txt, log-001.txt,
        // log-002.txt. Only FileAlreadyExistsException triggers a retry, so creator must open with
        // CREATE_NEW or an existing file would be reused or overwritten.
        int i = 0;
        while (true) {
            Path file = dir.resolve(
                    i == 0 
                    ? baseName + extension
                    : "%s-%03d%s".formatted(baseName, i, extension));
            try {
                return Pair.with(file, creator.apply(file));
            } catch (FileAlreadyExistsException ignore) {
                i++;
            }
        }
    }

    /**
     * Deletes old files in {@code logsDirectory} matching {@code prefix} and {@code suffix}, keeping most recent {@code keep}.
     */
    @SneakyThrows
    private static void pruneOldFiles(Path logsDirectory, String prefix, String suffix, int keep) {
        // Values of keep at or below 1 are rejected before anything is listed or deleted.
        if (keep <= 1) {
            throw new IllegalArgumentException("keep must be > 1");
        }
        try (Stream<Path> stream = Files.list(logsDirectory);) {
            // The list is sorted by path in reverse, newest first, because the names embed the
            // timestamp. Within one second, "x.txt" sorts before "x-001.txt", since '.' follows
            // '-'.
            var toDelete = stream
                .filter(Files::isRegularFile)
                .filter(path -> {
                    String name = path.getFileName().toString();
                    return name.startsWith(prefix) && name.endsWith(suffix);
                })
                .sorted(Comparator.reverseOrder())
                .toList();
            // Everything from position keep onward is deleted; for example, 102 matches with keep
            // 100 removes the two oldest.
            for (int i = keep; i < toDelete.size(); i++) {
                Files.deleteIfExists(toDelete.get(i));
            }
        }
    }

    /**
     * Called on the message thread with the text and its kind. Plain content arrives as REASONING,
     * handling failures arrive as ERROR, and most tools use the tool's own kind.
     */
    @FunctionalInterface
    public interface OutputListener {
        void outputMessageReceived(String message, ChatMessageKind notCategorized);
    }
}

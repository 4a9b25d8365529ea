// Stand-in for the BungeeCord proxy and its Minecraft servers.
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.*;
import static org.mockito.Mockito.*;

public class StandInProxy {
    static ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    static List<Future<?>> tasks = new Vector<>();

    public static void main(String[] args) throws Exception {
        ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(java.util.logging.Logger.getGlobal());
        PluginManager plugins = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(plugins);
        when(proxy.getPluginsFolder()).thenReturn(new File(args[0]));
        Map<String, ServerInfo> servers = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] server = args[i].split("=");
            servers.put(server[0], startServer(server[0], server[1]));
        }
        when(proxy.getServers()).thenReturn(servers);
        TaskScheduler scheduler = proxy.getScheduler();
        when(scheduler.schedule(any(), any(), anyLong(), anyLong(), any())).thenAnswer(call -> register(
                executor.scheduleAtFixedRate(call.getArgument(1), call.getArgument(2), call.getArgument(3), call.getArgument(4))));
        when(scheduler.schedule(any(), any(), anyLong(), any())).thenAnswer(call -> register(
                executor.schedule((Runnable) call.getArgument(1), call.getArgument(2), call.getArgument(3))));
        doAnswer(call -> tasks.get(call.getArgument(0)).cancel(false)).when(scheduler).cancel(anyInt());
        CommandSender console = proxy.getConsole();
        when(console.hasPermission(any())).thenReturn(true);
        doAnswer(call -> System.out.printf("%s%n", call.getArguments())).when(console).sendMessage(anyString());
        ProxyServer.setInstance(proxy);
        plugins.detectPlugins(new File(args[0]));
        plugins.loadPlugins();
        plugins.enablePlugins();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> {
            if (line.equals("ping")) {
                plugins.callEvent(new ProxyPingEvent(null, new ServerPing(null, new ServerPing.Players(0, 0, null), "", ""),
                        (event, error) -> System.out.println("max players: " + event.getResponse().getPlayers().getMax())));
            } else {
                plugins.dispatchCommand(console, line);
            }
        });
        System.exit(0);
    }

    static ScheduledTask register(Future<?> future) {
        tasks.add(future);
        // In this stub, a task's id is its position in tasks, and the mock gives that position for
        // every method.
        return mock(ScheduledTask.class, call -> tasks.indexOf(future));
    }

    static ServerInfo startServer(String name, String maxPlayers) throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket client = listener.accept()) {
                    // Unlike a real server, this reply leaves the five fields before the maximum
                    // empty and sends only the maximum.
                    client.getInputStream().readNBytes(2);
                    DataOutputStream out = new DataOutputStream(client.getOutputStream());
                    out.writeByte(0xFF);
                    out.writeShort(5 + maxPlayers.length());
                    out.writeChars("\0\0\0\0\0" + maxPlayers);
                } catch (IOException ignored) {
                }
            }
        }).start();
        // Any method other than getName returns the listener's address, unlike a real ServerInfo.
        return mock(ServerInfo.class, call -> call.getMethod().getName().equals("getName") ? name : listener.getLocalSocketAddress());
    }
}

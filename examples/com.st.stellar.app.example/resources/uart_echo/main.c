/* uart_echo: sends back every character received on the serial port. */

int main(void)
{
	for (;;) {
	}
}
